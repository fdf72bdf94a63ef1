// Stand-in for the HTTP client under its shrunk name (served by no registry under it): the retry
// handler, asked whether a failed request is sent again.
package d.a.a.a.b;

import java.io.IOException;

import d.a.a.a.n.e_2;

public interface k {
	boolean a(IOException exception, int executionCount, e_2 context);
}
