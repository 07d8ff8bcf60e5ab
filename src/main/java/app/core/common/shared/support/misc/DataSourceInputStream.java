/*
 * Adapts a DataSource to InputStream. It opens the source with its DataSpec on the first read and
 * closes it at most once.
 */
package app.core.common.shared.support.misc;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.util.Assertions;

import java.io.IOException;
import java.io.InputStream;

public final class DataSourceInputStream extends InputStream {

   public final DataSource dataSource;
   public final DataSpec dataSpec;
   /**
    * A one-byte scratch buffer that the single-byte read reuses.
    */
   public final byte[] singleByte;
   public boolean opened;
   public boolean closed;

   public DataSourceInputStream(DataSource dataSource, DataSpec dataSpec) {
      this.opened = false;
      this.closed = false;
      this.dataSource = dataSource;
      this.dataSpec = dataSpec;
      this.singleByte = new byte[1];
   }

   @Override
   public int read() throws IOException {
      // Masking with 255 turns a signed byte such as -1 into 255, so results stay in 0 to 255 and
      // only end of input gives -1.
      return this.read(this.singleByte) != -1 ? this.singleByte[0] & 255 : -1;
   }

   @Override
   public int read(byte[] buffer) throws IOException {
      return this.read(buffer, 0, buffer.length);
   }

   @Override
   public int read(byte[] buffer, int offset, int readLength) throws IOException {
      // Any read after close fails this assertion.
      Assertions.checkState(!this.closed);
      // The source is opened lazily on the first read
      if (!this.opened) {
         this.dataSource.open(this.dataSpec);
         this.opened = true;
      }

      int bytesRead = this.dataSource.read(buffer, offset, readLength);
      return bytesRead == -1 ? -1 : bytesRead;
   }

   @Override
   public void close() throws IOException {
      if (!this.closed) {
         // close reaches the source even if no read ever opened it, and the closed flag makes
         // repeated calls do nothing.
         this.dataSource.close();
         this.closed = true;
      }

   }
}
