// Stand-in for the HTTP client under its shrunk name (served by no registry under it): a request.
// No member is called.
package d.a.a.a.b.c;

public interface l {
}
