/*
 * Client side of a UPMP trade. trade drops empty request fields and signs the rest with sign, then
 * posts them as a form to UpmpConfig.TRADE_URL. It parses the k=v&... answer into resp and accepts
 * it only when the answer's own signature matches and respCode is 00. Both ends must share
 * SECURITY_KEY and CHARSET for signatures to agree.
 */
package com.welsatec.unionpay.service;

import com.welsatec.unionpay.conf.UpmpConfig;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

public class UpmpService {
	public static String buildReserved(Map<String, String> req) {
		return "{" + join(req) + "}";
	}
	public static boolean trade(Map<String, String> req, Map<String, String> resp) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		Map<String, String> filled = new TreeMap<String, String>();
		for (Map.Entry<String, String> e : req.entrySet()) {
			// Null and empty values are neither signed nor sent, so the signature covers exactly
			// the posted fields.
			if (e.getValue() != null && e.getValue().length() > 0) {
				filled.put(e.getKey(), e.getValue());
				params.add(new BasicNameValuePair(e.getKey(), e.getValue()));
			}
		}
		params.add(new BasicNameValuePair("signature", sign(filled)));
		params.add(new BasicNameValuePair("signMethod", UpmpConfig.SIGN_TYPE));
		DefaultHttpClient client = new DefaultHttpClient();
		try {
			HttpPost post = new HttpPost(UpmpConfig.TRADE_URL);
			post.setEntity(new UrlEncodedFormEntity(params, UpmpConfig.CHARSET));
			String answer = EntityUtils.toString(client.execute(post).getEntity(), UpmpConfig.CHARSET);
			for (String kv : answer.split("&")) {
				// A pair without '=' gives p of -1, so substring throws and the catch below
				// returns false.
				int p = kv.indexOf('=');
				resp.put(kv.substring(0, p), kv.substring(p + 1));
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			// Runs on success and on failure, releasing the client's connections.
			client.getConnectionManager().shutdown();
		}
		// signature and signMethod are removed before resp is re-signed, because the sender signed
		// without them; the caller keeps the other answer fields.
		String signature = resp.remove("signature");
		resp.remove("signMethod");
		return sign(resp).equals(signature) && "00".equals(resp.get("respCode"));
	}
	// MD5 of the key-sorted k=v&... string, joined with & and the MD5 of the security key
	public static String sign(Map<String, String> fields) {
		return md5(join(new TreeMap<String, String>(fields)) + "&" + md5(UpmpConfig.SECURITY_KEY));
	}
	private static String join(Map<String, String> fields) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			sb.append(sb.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		}
		return sb.toString();
	}
	private static String md5(String s) {
		try {
			byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(UpmpConfig.CHARSET));
			// Signum 1 makes BigInteger read the digest as unsigned, and %032x pads leading zeros
			// to 32 hex digits.
			return String.format("%032x", new BigInteger(1, d));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
