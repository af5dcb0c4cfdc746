/*
 * A GLES2 surface view that is its own renderer. SetScreenSize and SetGraphics store state that
 * the GL thread reads. SnapShot queues a pixel read on the GL thread and hands the bitmap to
 * GameActivity.OnScreenShot.
 */
package com.welsatec.racing;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import java.nio.ByteBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

// Stand-in for the game engine's view: its renderer only clears each frame in the colour of the graphics mode.
public class GameView extends GLSurfaceView implements GLSurfaceView.Renderer {
	private static final float[][] COLORS = {{0.1f, 0.1f, 0.4f}, {0.1f, 0.5f, 0.1f}, {0.6f, 0.1f, 0.1f}};
	public static int mRotation;
	int mGraphics;
	private int mWidth, mHeight;

	public GameView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
		setRenderer(this);
	}
	public void SetScreenSize(int w, int h) {
		mWidth = w;
		mHeight = h;
	}
	public void SetGraphics(int mode) {
		mGraphics = mode;
	}
	public void SnapShot() {
		queueEvent(new Runnable() {
			public void run() {
				ByteBuffer buf = ByteBuffer.allocateDirect(mWidth * mHeight * 4);
				GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buf);
				Bitmap bmp = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
				bmp.copyPixelsFromBuffer(buf);
				GameActivity.OnScreenShot(bmp);
			}
		});
	}
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
	}
	public void onSurfaceChanged(GL10 gl, int w, int h) {
		// Uses the size stored by SetScreenSize, not w and h, so SetScreenSize must run before the
		// surface changes or the viewport is 0 by 0.
		GLES20.glViewport(0, 0, mWidth, mHeight);
	}
	public void onDrawFrame(GL10 gl) {
		// The modulo keeps a non-negative mode in range; for example, mode 4 picks COLORS[1].
		float[] c = COLORS[mGraphics % COLORS.length];
		GLES20.glClearColor(c[0], c[1], c[2], 1);
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
	}
}
