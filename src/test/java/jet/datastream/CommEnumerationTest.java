/*
 * Builds fake Communicator results as dynamic proxies that log every page request into one shared
 * Vector, then walks a CommEnumeration over a two-page result linked to a one-page result. The
 * walk is checked three ways: the order of the pages, the result reported for each page, and the
 * log of requests; the two-argument constructor is then checked to stop after the main result's
 * own pages.
 */
package jet.datastream;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.lang.reflect.Proxy;
import java.util.Vector;

import org.junit.jupiter.api.Test;

/**
 * The exporters' page walk: a result's own pages, then those of the results linked to it, each
 * page answered with the result it belongs to.
 */
public class CommEnumerationTest {

	private static Communicator result(final int pages, final Vector links, final Vector walked) {
		// The handler needs the proxy it belongs to, but the proxy does not exist yet when the
		// lambda is built, so the one-slot array passes it in afterwards.
		final Communicator[] self = new Communicator[1];
		self[0] = (Communicator) Proxy.newProxyInstance(Communicator.class.getClassLoader(), new Class[] { Communicator.class }, (p, m, a) -> {
			String name = m.getName();
			if (name.equals("getPageNum"))
				return Integer.valueOf(pages);
			if (name.equals("isEngineFinished"))
				return Boolean.TRUE;
			if (name.equals("getLinkComms"))
				return links;
			if (name.equals("getPage")) {
				// Logs the proxy's own toString, which the branch below answers, plus the page
				// number: page 1 of the two-page result logs "2p1".
				walked.addElement(self[0].toString() + a[0]);
				return new DSPage(null, ((Integer) a[0]).intValue());
			}
			if (name.equals("toString"))
				return pages + "p";
			// Other methods get false, 0 or null, because a null returned for a primitive boolean
			// or int would fail on unboxing.
			return m.getReturnType() == boolean.class ? Boolean.FALSE : m.getReturnType() == int.class ? Integer.valueOf(0) : null;
		});
		return self[0];
	}

	@Test
	public void walksOwnPagesThenLinkedResults() {
		Vector walked = new Vector();
		Communicator linked = result(1, new Vector(), walked);
		Vector links = new Vector();
		links.addElement(linked);
		Communicator main = result(2, links, walked);

		CommEnumeration e = new CommEnumeration(main);
		int n = 0;
		while (e.hasMoreElements()) {
			DSPage page = (DSPage) e.nextElement();
			// Pages n = 0 and 1 come from main and n = 2 from the linked result, whose single page
			// is numbered 1 again.
			assertSame(n < 2 ? main : linked, e.getCurrentCommunicator());
			assertEquals(n < 2 ? n + 1 : 1, page.getPageNum());
			n++;
		}
		assertEquals(3, n);
		assertEquals("[2p1, 2p2, 1p1]", walked.toString());

		// With true, the walk keeps to main's two pages and never reaches the linked result.
		CommEnumeration own = new CommEnumeration(main, true);
		own.nextElement();
		own.nextElement();
		assertFalse(own.hasMoreElements());
	}
}
