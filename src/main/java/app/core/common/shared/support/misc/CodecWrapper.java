/*
 * Wraps a media codec with a handler thread, a condition variable and an error slot, so a caller
 * can flush work queued on that thread and wait for it. blockUntilFlushed clears pending handler
 * messages, posts message 2 and blocks until the condition opens. It then rethrows any error
 * stored in pendingError. framePool, guarded by poolLock, keeps reusable PendingFrame records
 * holding a buffer index, offset, size, timestamp, flags and crypto info.
 */
package app.core.common.shared.support.misc;

import android.media.MediaCodec;
import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.concurrent.atomic.AtomicReference;

public final class CodecWrapper {

   public static final ArrayDeque<CodecWrapper.PendingFrame> framePool = new ArrayDeque();
   public static final Object poolLock = new Object();
   public final MediaCodec codec;
   public final HandlerThread thread;
   public final ConditionVariable condition;
   public final AtomicReference<RuntimeException> pendingError;
   public final boolean asyncEnabled;
   public CodecHandler handler;
   public boolean flushing;

   public CodecWrapper(MediaCodec codec, HandlerThread thread, boolean asyncDisabled) {
      ConditionVariable condition = new ConditionVariable();
      this.codec = codec;
      this.thread = thread;
      this.condition = condition;
      this.pendingError = new AtomicReference();
      boolean enabled = true;
      // asyncEnabled ends up true when the argument is true, or when the normalized manufacturer
      // name contains either of the two listed names; otherwise it is false.
      if (!asyncDisabled) {
         String manufacturer = TextCapitalizer.normalize(PaddingData.MANUFACTURER);
         asyncDisabled = manufacturer.contains("samsung") || manufacturer.contains("motorola");
         if (!asyncDisabled) {
            enabled = false;
         }
      } else {
         enabled = asyncDisabled;
      }

      this.asyncEnabled = enabled;
   }

   public final void blockUntilFlushed() {
      if (this.flushing) {
         try {
            Handler handler = this.handler;
            int sdkInt = PaddingData.SDK;
            // Every queued callback and message is dropped first, so the flush message is not
            // handled behind stale work.
            handler.removeCallbacksAndMessages((Object) null);

            ConditionVariable condition = this.condition;
            synchronized(condition) {
               // The condition is closed before the message is sent, so the wait below cannot see
               // an opening left over from an earlier flush.
               condition.opened = false;
            }

            this.handler.obtainMessage(2).sendToTarget();
            synchronized(condition) {
               // The loop checks opened again after each wakeup, so the wait ends only after
               // another thread sets opened and notifies the condition's monitor.
               while(!condition.opened) {
                  condition.wait();
               }
            }

            // getAndSet clears the stored error, so the same exception is thrown only once.
            RuntimeException it = this.pendingError.getAndSet(null);
            if (it != null) {
               throw it;
            }
         } catch (InterruptedException e) {
            // The interrupt flag is restored before the interruption is wrapped in an
            // IllegalStateException.
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
         }

      }
   }

   public static final class PendingFrame {

      public final MediaCodec.CryptoInfo cryptoInfo = new MediaCodec.CryptoInfo();
      public int index;
      public int offset;
      public int size;
      public long presentationTimeUs;
      public int flags;

   }
}
