// Stand-in for the HTTP client under its shrunk name (served by no registry under it): an
// execution context.
package d.a.a.a.n;

public interface e_2 {
	Object getAttribute(String name);
}
