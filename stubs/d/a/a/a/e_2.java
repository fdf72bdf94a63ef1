// Stand-in for the HTTP client under its shrunk name (served by no registry under it): a header.
// No member is called.
package d.a.a.a;

public interface e_2 {
}
