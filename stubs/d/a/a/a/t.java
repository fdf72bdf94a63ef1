// Stand-in for the HTTP client under its shrunk name (served by no registry under it): a response.
// No member is called.
package d.a.a.a;

public interface t {
}
