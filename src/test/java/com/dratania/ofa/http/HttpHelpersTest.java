package com.dratania.ofa.http;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dratania.ofa.http.asynchttpclient.AsyncHttpClient;
import com.dratania.ofa.http.asynchttpclient.DefaultJsonHttpResponseHandler;
import com.dratania.ofa.http.asynchttpclient.JsonRequestParams;
import com.dratania.ofa.http.download.DownloadTask;
import com.dratania.ofa.http.download.DownloadThread;
import com.dratania.ofa.http.download.DownloadThreadEvent;
import com.dratania.ofa.http.download.DownloadThreadListener;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.SyncHttpClient;
import com.loopj.android.http.TextHttpResponseHandler;
import com.sun.net.httpserver.HttpServer;
import com.torderio.gxwx.demo.bean.RateListInfo;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpHelpersTest {

	private HttpServer server;
	private String base;
	private final byte[] file = new byte[300000];
	private String received, receivedType;
	private volatile int breakAt = Integer.MAX_VALUE;

	@Before
	public void startServer() throws Exception {
		new Random(7).nextBytes(file);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/echo", exchange -> {
			received = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			receivedType = exchange.getRequestHeaders().getFirst("Content-Type");
			send(exchange, 200, "{}");
		});
		server.createContext("/rates", exchange -> send(exchange, 200, "{\"rcdcnt\":\"1\",\"saplist\":[{\"crrncy\":\"USD\",\"mrate\":\"6.12\"}]}"));
		server.createContext("/broken", exchange -> send(exchange, 500, "{\"rcdcnt\":\"0\"}"));
		// serves its file in slow 8 KB pieces, honouring an inclusive Range as a server does: 416
		// for a range past the end; the connection breaks once before byte breakAt
		server.createContext("/file", exchange -> {
			String[] range = exchange.getRequestHeaders().getFirst("Range").substring(6).split("-");
			int start = Integer.parseInt(range[0]), end = Integer.parseInt(range[1]);
			if (start > end) {
				send(exchange, 416, "");
				return;
			}
			int last = breakAt > start && breakAt <= end ? breakAt - 1 : end;
			if (last < end) {
				breakAt = Integer.MAX_VALUE;
			}
			exchange.sendResponseHeaders(206, 0);
			OutputStream out = exchange.getResponseBody();
			try {
				for (int i = start; i <= last; i += 8192) {
					out.write(file, i, Math.min(8192, last + 1 - i));
					out.flush();
					Thread.sleep(5);
				}
			} catch (Exception e) {
				return; // the client went away
			}
			if (last < end) {
				throw new IOException("the connection breaks");
			}
			out.close();
		});
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	private static void send(com.sun.net.httpserver.HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void jsonRequestParamsPostOneJsonBody() {
		JsonRequestParams params = new JsonRequestParams("name", "张三");
		params.put("age", "30");
		new SyncHttpClient().post(base + "/echo", params, new TextHttpResponseHandler());
		assertTrue(received, received.equals("{\"name\":\"张三\",\"age\":\"30\"}") || received.equals("{\"age\":\"30\",\"name\":\"张三\"}"));
		assertTrue(receivedType.startsWith("application/x-www-form-urlencoded"));
	}

	/** Collects what a DefaultJsonHttpResponseHandler hands on. */
	private static class RateHandler extends DefaultJsonHttpResponseHandler<RateListInfo> {
		RateListInfo bean;
		boolean failed;

		RateHandler() {
			super(RateListInfo.class);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String rawJsonResponse, RateListInfo response) {
			bean = response;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, Throwable throwable, String rawJsonData, RateListInfo errorResponse) {
			failed = true;
			bean = errorResponse;
		}
	}

	@Test
	public void gsonHandlerGivesABeanForSuccessAndNullForFailure() {
		RateHandler success = new RateHandler();
		new SyncHttpClient().get(base + "/rates", success);
		assertEquals("1", success.bean.getRcdcnt());
		assertEquals("6.12", success.bean.getSaplist().get(0).getMrate());

		RateHandler failure = new RateHandler();
		new SyncHttpClient().get(base + "/broken", failure);
		assertTrue(failure.failed);
		assertNull(failure.bean);
	}

	@Test
	public void answerOutlivesACollectionBeforeTheMainThreadTakesIt() throws Exception {
		final String[] answer = new String[1];
		RequestHandle request = new AsyncHttpClient().get(base + "/rates", new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String body) {
				answer[0] = body;
			}
		});
		while (!request.isFinished()) {
			Thread.sleep(10);
		}
		request = null;
		Thread.sleep(100);
		System.gc();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(answer[0].contains("saplist"));
	}

	@Test
	public void twoThreadsDownloadTheirRangesIntoOneFile() throws Exception {
		File dir = Files.createTempDirectory("download").toFile();
		File info0 = new File(dir, "0.info"), info1 = new File(dir, "1.info");
		DownloadTask task = new DownloadTask(base + "/file", new File(dir, "file").getPath(), info0, info1);
		DownloadThread first = new DownloadThread(task, info0, 0, 149999);
		DownloadThread second = new DownloadThread(task, info1, 150000, file.length - 1);
		first.start();
		second.start();
		first.join();
		second.join();
		assertArrayEquals(file, Files.readAllBytes(new File(dir, "file").toPath()));
		assertTrue(!info0.exists() && !info1.exists());
	}

	/** What one DownloadThread reports. */
	private static class Reports implements DownloadThreadListener {
		long progress, completed = -1;
		boolean failed;

		@Override
		public void afterPerDown(DownloadThreadEvent event) {
			progress += event.getCount();
		}

		@Override
		public void onDownloadCompleted(DownloadThreadEvent event) {
			completed = event.getCount();
		}

		@Override
		public void onException() {
			failed = true;
		}
	}

	private static Reports[] run(DownloadThread... threads) throws InterruptedException {
		Reports[] reports = new Reports[threads.length];
		for (int i = 0; i < threads.length; i++) {
			threads[i].registerListener(reports[i] = new Reports());
			threads[i].start();
		}
		for (DownloadThread thread : threads) {
			thread.join();
		}
		return reports;
	}

	@Test
	public void interruptedBlocksResumeFromTheirInfoFiles() throws Exception {
		File dir = Files.createTempDirectory("download").toFile();
		File small = new File(dir, "0.info"), big = new File(dir, "1.info");
		DownloadTask task = new DownloadTask(base + "/file", new File(dir, "file").getPath(), small, big);
		final DownloadThread smallBlock = new DownloadThread(task, small, 0, 49999);
		final DownloadThread bigBlock = new DownloadThread(task, big, 50000, file.length - 1);
		// the task is cancelled after the small block has finished, before the big one has
		bigBlock.registerListener(new Reports() {
			@Override
			public void afterPerDown(DownloadThreadEvent event) {
				if (!smallBlock.isAlive()) {
					bigBlock.cancel();
				}
			}
		});
		Reports[] first = run(smallBlock, bigBlock);
		assertEquals(49999, first[0].completed);
		assertEquals(-1, first[1].completed);
		assertTrue(small.exists() && big.exists());

		DownloadThread smallAgain = new DownloadThread(task, small, 0, 49999);
		DownloadThread bigAgain = new DownloadThread(task, big, 50000, file.length - 1);
		assertEquals(50000, smallAgain.getOffset());
		Reports[] resumed = run(smallAgain, bigAgain);
		assertEquals(0, resumed[0].progress);
		assertEquals(49999, resumed[0].completed);
		assertEquals(file.length - 1, resumed[1].completed);
		assertEquals(file.length - 50000, bigAgain.getOffset() + resumed[1].progress);
		assertArrayEquals(file, Files.readAllBytes(new File(dir, "file").toPath()));
		assertTrue(!small.exists() && !big.exists());

		// a block whose connection broke keeps its info file while the other finishes
		breakAt = 100000;
		File brokenInfo = new File(dir, "a.info"), otherInfo = new File(dir, "b.info");
		task = new DownloadTask(base + "/file", new File(dir, "again").getPath(), brokenInfo, otherInfo);
		Reports[] broken = run(new DownloadThread(task, brokenInfo, 0, 149999), new DownloadThread(task, otherInfo, 150000, file.length - 1));
		assertTrue(broken[0].failed);
		assertEquals(file.length - 1, broken[1].completed);
		assertTrue(brokenInfo.exists());
		DownloadThread retry = new DownloadThread(task, brokenInfo, 0, 149999);
		assertEquals(broken[0].progress, retry.getOffset());
		Reports[] retried = run(retry);
		assertEquals(149999, retried[0].completed);
		assertEquals(150000, retry.getOffset() + retried[0].progress);
		assertArrayEquals(file, Files.readAllBytes(new File(dir, "again").toPath()));
		assertTrue(!brokenInfo.exists() && !otherInfo.exists());
	}
}
