// Stand-in for the HTTP client under its shrunk name (served by no registry under it): no
// response came from the server.
package d.a.a.a;

import java.io.IOException;

public class A extends IOException {
}
