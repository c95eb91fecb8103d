/*
 * Checks the startup sync that Words runs on a background thread against a live progress server.
 * Local unsubmitted breaches are sent and marked submitted, and local progress rises to match the
 * server. Nothing changes when the user is signed out, offline, unable to reach the server or
 * already ahead.
 */
package com.solritra.words6.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.solritra.words6.db.DBWord;
import com.solritra.words6.db.LocalDB;
import com.solritra.words6.net.ParameterRequest;
import com.solritra.words6.util.FilePath;
import com.solritra.words6.util.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/** Needs stubs/progress_server.py running at the address in server_url. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * The default ProxySelector is saved so restoreProxy can undo the unreachable case's
	 * replacement after each test.
	 */
	private final ProxySelector proxySelector = ProxySelector.getDefault();

	@After
	public void restoreProxy() {
		ProxySelector.setDefault(proxySelector);
	}

	private String newUser(int serverUnit, int localBreach) {
		String email = "sync" + System.nanoTime() + "@example.com";
		if (serverUnit > 0) {
			// A positive serverUnit records that breach on the server first, which gives the user
			// server-side progress. One local breach is always added.
			new ParameterRequest(context).UnitBreach(email, "2", String.valueOf(serverUnit), "2026-12-01");
		}
		breach(email, String.valueOf(localBreach));
		return email;
	}

	private static void breach(String email, String unit) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(FilePath.DB, null, SQLiteDatabase.OPEN_READWRITE);
		// b_submit is left to the column default, which getNoSubmitInfo must read as 0 for these
		// counts to hold. OPEN_READWRITE needs the database file to exist already.
		db.execSQL("INSERT INTO UnitBreach(u_email,v_unit,b_time) VALUES(?,?,'2026-12-02')", new Object[] { email, unit });
		db.close();
	}

	private String serverProgress(String email) {
		return new ParameterRequest(context).getLearnProgress(email, "2").getInfo();
	}

	/** Starts Words as the app does, then waits for its sync thread. */
	private static void startWords(String email, boolean network) throws InterruptedException {
		User.email = email;
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		ActivityController<Words> words = Robolectric.buildActivity(Words.class);
		if (!network) {
			// noNetwork is applied to the activity before setup, so it is in place when the sync
			// starts.
			WordsTest.noNetwork(words.get());
		}
		words.setup();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Only threads started during setup that carry default Thread- names are joined, for
			// up to 10 seconds each.
			if (!before.contains(thread) && thread.getName().startsWith("Thread-")) {
				thread.join(10000);
			}
		}
	}

	@Test
	public void syncRaisesProgressAndSubmitsTheBreachesTheServerAccepts() throws Exception {
		// The server is at 4, with local breaches 6 and "abc". The test expects local unit 5, the
		// breach for 6 submitted so the server reports 7, and "abc" still pending.
		String email = newUser(4, 6);
		breach(email, "abc");
		startWords(email, true);
		assertEquals(5, DBWord.getUnit(context, email));
		assertEquals(1, LocalDB.getNoSubmitInfo(email).size());
		assertEquals("abc", LocalDB.getNoSubmitInfo(email).get(0).getV_unit());
		assertEquals("7", serverProgress(email));
	}

	@Test
	public void syncChangesNothingItShouldNot() throws Exception {
		String ahead = newUser(2, 1);
		// Local progress 8 is ahead of the server, so it stays 8.
		DBWord.updateLearnProgress(context, ahead, 8);
		startWords(ahead, true);
		assertEquals(8, DBWord.getUnit(context, ahead));

		String signedOut = newUser(2, 5);
		startWords(null, true);
		String offline = newUser(2, 5);
		startWords(offline, false);
		assertEquals(1, LocalDB.getNoSubmitInfo(signedOut).size());
		assertEquals(1, LocalDB.getNoSubmitInfo(offline).size());
		// Neither the signed-out run nor the offline run submitted anything, and the server still
		// reports 3.
		assertEquals("3", serverProgress(offline));

		String unreachable = newUser(4, 5);
		// Binding port 0 and then closing it leaves a port with no listener, so every connection
		// through the proxy fails.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed.getLocalPort())));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		startWords(unreachable, true);
		assertEquals(1, DBWord.getUnit(context, unreachable));
		assertEquals(1, LocalDB.getNoSubmitInfo(unreachable).size());
	}
}
