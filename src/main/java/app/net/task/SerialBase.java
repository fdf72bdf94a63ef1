/*
 * Serializable base class with one protected getLabel method for subclasses to override.
 */
package app.net.task;

import java.io.Serializable;

public class SerialBase
  implements Serializable
{
  protected String getLabel()
  {
    throw null;
  }
}
