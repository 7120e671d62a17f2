package app.codec;

import java.io.IOException;
import java.io.InputStream;

/**
 * Time stamp response read from a stream.
 *
 */
public final class TimeStampResponse {
  DerPairSequence                resp;
  TimeStampToken2                token;

  /**
   * token stays null when the response has no time-stamp token.
   */
  private TimeStampResponse(final DerPairSequence resp) throws ChainedException, IOException {
    this.resp = resp;

    if (resp.getTimeStampToken() != null) {
      this.token = new TimeStampToken2(resp.getTimeStampToken());
    }
  }

  //~--- methods --------------------------------------------------------------

  private static DerPairSequence parseResponse(final InputStream in) throws IOException, ChainedException {
    // Malformed input surfaces as ChainedException. IOException from the stream passes through
    // unchanged.
    try {
      return DerPairSequence.getInstance(new DerParser(in).readObject());
    } catch (IllegalArgumentException e) {
      throw new ChainedException("malformed timestamp response: " + e, e);
    } catch (ClassCastException e) {
      throw new ChainedException("malformed timestamp response: " + e, e);
    }
  }

  /**
   * Return the status value from the time stamp response.
   */
  public final int getStatus() {
    // The status is read from the response's status info.
    return resp.getStatusInfo().getStatus().intValue();
  }

  /**
   * Return the token, if any, from the time stamp response.
   */
  public final TimeStampToken2 getToken() {
    // Null when the response carried no token.
    return token;
  }

  //~--- constructors ---------------------------------------------------------

  public TimeStampResponse(final InputStream in) throws ChainedException, IOException {
    this(parseResponse(in));
  }
}
