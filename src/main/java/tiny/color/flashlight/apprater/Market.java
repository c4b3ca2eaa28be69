package tiny.color.flashlight.apprater;

import android.content.Context;
import android.net.Uri;

/**
 * Interface representing an application market store.
 *   This can be inherited to handle all of the various market stores out there.
 *
 */
public interface Market {
  /**
   * Returns the URI that opens this market for the given context.
   */
  Uri getMarketURI(Context context);
}
