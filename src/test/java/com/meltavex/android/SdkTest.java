/*
 * Exercises three classes of the com.meltavex.android SDK directly, with no activity: signing of
 * the status request params, parsing of detail entries into the static IxroNixData.mpmDetailResult
 * list, and the photo upload response.
 */
package com.meltavex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixronix.IxroNixData;
import com.meltavex.android.blog.GetpmDetailResponseBean;
import com.meltavex.android.photos.PhotosUploadResponseBean;
import com.meltavex.android.user.GetStatusRequestParam;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SdkTest {

	@Test
	public void statusParamsAreSignedWhole() {
		RenRen renRen = new RenRen("token-1");
		Map<String, String> params = new GetStatusRequestParam(renRen, 7, "2", "20").getParams();
		Map<String, String> signed = new HashMap<String, String>(params);
		// Removing sig leaves the seven params it signs; the signature recomputed over exactly
		// those with the same secret must equal sig, so every other param is covered.
		String sig = signed.remove("sig");
		assertEquals("status.gets", signed.get("method"));
		assertEquals("token-1", signed.get("access_token"));
		assertEquals("7", signed.get("uid"));
		assertEquals("20", signed.get("count"));
		assertEquals(7, signed.size());
		assertEquals(renRen.getSignature(signed, "YOUR_SECRET_KEY"), sig);

		// Without page and count those keys are left out, and the smaller param set gives a
		// different sig.
		Map<String, String> bare = new GetStatusRequestParam(renRen, 7, null, null).getParams();
		assertFalse(bare.containsKey("page") || bare.containsKey("count"));
		assertTrue(!bare.get("sig").equals(sig));
	}

	@Test
	public void detailEntriesAreStoredInReverseAndAMissingFieldStops() {
		String entry = "{\"sttime\":\"s\",\"edtime\":\"e\",\"pageprocess\":\"p\",\"czsj\":\"c\",\"state\":\"1\","
				+ "\"pagecode\":\"%s\",\"exedtime\":\"x\",\"exsttime\":\"y\",\"pagename\":\"n\",\"pageinfo\":\"i\"%s}";
		GetpmDetailResponseBean bean = new GetpmDetailResponseBean();
		// Two complete entries, A then B, are stored last first, so B is at index 0.
		bean.Resolve(false, "{\"pageresult\":[" + String.format(entry, "A", ",\"czyh\":\"u\"") + ","
				+ String.format(entry, "B", ",\"czyh\":\"u\"") + "]}");
		assertEquals(2, IxroNixData.mpmDetailResult.size());
		assertEquals("B", IxroNixData.mpmDetailResult.get(0).getpagecode());
		// Here B lacks czyh; the list ends empty, so neither the complete A nor the entries of the
		// first call are kept.
		bean.Resolve(false, "{\"pageresult\":[" + String.format(entry, "A", ",\"czyh\":\"u\"") + ","
				+ String.format(entry, "B", "") + "]}");
		assertEquals(0, IxroNixData.mpmDetailResult.size());
	}

	@Test
	public void uploadResponseEchoesTheText() {
		// The constructor prints the text, so stdout is captured; finally restores it even when
		// the constructor throws.
		PrintStream out = System.out;
		ByteArrayOutputStream echoed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(echoed));
		try {
			new PhotosUploadResponseBean("{\"pid\":1}");
		} finally {
			System.setOut(out);
		}
		assertEquals("{\"pid\":1}", echoed.toString().trim());
	}
}
