/*
 * Wraps an in-memory byte stream tagged with a one-byte type, in one of two modes: the public type
 * constructor sets up a writer whose bytes are taken out with toByteArray, and the package
 * constructor reads a given array. The no-argument constructor leaves both streams unset.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public final class ByteBuffer
{
  private ByteArrayOutputStream outBuffer = null;
  private DataOutputStream outStream = null;
  private ByteArrayInputStream inBuffer = null;
  private DataInputStream inStream = null;
  public byte type;

  public ByteBuffer()
  {
  }

  public ByteBuffer(byte type)
  {
    this.type = type;
    outBuffer = new ByteArrayOutputStream();
    outStream = new DataOutputStream(outBuffer);
  }

  ByteBuffer(byte type, byte[] buffer)
  {
    this.type = type;
    inBuffer = new ByteArrayInputStream(buffer);
    inStream = new DataInputStream(inBuffer);
  }

  /**
   * Returns a copy of everything written so far; needs the write-mode constructor.
   */
  public final byte[] toByteArray()
  {
    return outBuffer.toByteArray();
  }

  public final DataInputStream getInput()
  {
    return inStream;
  }

  public final DataOutputStream writer()
  {
    return outStream;
  }

  public final DataOutputStream getOutput()
  {
    return outStream;
  }

  /**
   * Closes whichever stream was created and swallows any IOException.
   */
  public final void close()
  {
    try
    {
      if (inStream != null)
        inStream.close();
      if (outStream == null)
        return;
      outStream.close();
    }
    catch (IOException ioException)
    {
    }
  }
}
