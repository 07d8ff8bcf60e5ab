/*
 * Adapts one wrapped object to three roles, picked by which method is called. As a
 * SuccessContinuation it starts two report-upload store tasks and chains a follow-up once both
 * finish. As a Continuation it turns an enqueue task into a Boolean and records the report id. As
 * a SequenceableLoader it treats wrapped as an array of loaders and merges their positions and
 * loading state. Each entry point casts wrapped to the type it needs, so an instance must be built
 * around the object matching its use.
 */
package app.core.common.shared.support.misc;

import android.util.Log;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Combines several {@link com.google.android.exoplayer2.source.SequenceableLoader}s into one,
 * and also serves as continuation for crash report enqueueing and for combining two tasks.
 */
public final class CompositeContinuation implements SuccessContinuation, com.google.android.exoplayer2.source.SequenceableLoader, Continuation {

  public CompositeContinuation(Object obj) {
    this.wrapped = obj;
  }

  @Override
  public Task then(Object o) {
    ReportUploadTasks reportUploadTasks = (ReportUploadTasks) this.wrapped;
    Void unused = (Void) o;
    // Both store tasks are started before waiting; whenAllComplete finishes once both are done,
    // whether they succeed or fail, so the follow-up receives both tasks and can inspect each one.
    Task<ReportUploadOutcome> appSettingsTask = reportUploadTasks.appSettingsStore.get();
    Task<ReportUploadOutcome> reportsTask = reportUploadTasks.reportsStore.get();
    // The follow-up runs on the upload executor rather than the thread that completed the tasks.
    return Tasks.whenAllComplete(appSettingsTask, reportsTask)
            .continueWithTask(reportUploadTasks.executor, new ReportUploadContinuation(reportUploadTasks, 1, appSettingsTask, reportsTask));
  }

  /**
   * Leaves wrapped null, so it has to be assigned before any method that reads it runs.
   */
  public CompositeContinuation() {

  }

  public Object wrapped;

  @Override
  public Object then(Task task) {
    CrashReportSender crashReportSender = (CrashReportSender) this.wrapped;
    boolean reportSentSuccessfully;
    // A successful task yields a ReportResult whose id is logged and then marked enqueued; a
    // failed task only logs its exception and yields false.
    if (task.isSuccessful()) {
      ReportResult result = (ReportResult) task.getResult();
      StringBuilder sb = new StringBuilder();
      sb.append("Crashlytics report successfully enqueued to DataTransport: ");
      sb.append(result.getReportId());
      String sb2 = sb.toString();
      // Level 3 is Log.DEBUG, so the message is written only when debug logging is enabled for the
      // tag.
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
        Log.d("FirebaseCrashlytics", sb2, null);
      }
      // The store is updated only on success, so a report that failed to enqueue is not marked.
      crashReportSender.reportStore.markEnqueued(result.getReportId());
      reportSentSuccessfully = true;
    } else {
      Exception e = task.getException();
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
        Log.d("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", e);
      }
      reportSentSuccessfully = false;
    }
    return Boolean.valueOf(reportSentSuccessfully);
  }

  @Override
  public long getNextLoadPositionUs() {
      // Loaders reporting Long.MIN_VALUE are finished and are skipped; for positions 5000,
      // MIN_VALUE and 3000 the result is 3000.
      long nextLoadStartTimeUs = Long.MAX_VALUE;
      for (com.google.android.exoplayer2.source.SequenceableLoader mediaPeriodHolder : (com.google.android.exoplayer2.source.SequenceableLoader[])this.wrapped) {
          long periodNextLoadStartTimeUs = mediaPeriodHolder.getNextLoadPositionUs();
          if (periodNextLoadStartTimeUs != Long.MIN_VALUE) {
              nextLoadStartTimeUs = Math.min(nextLoadStartTimeUs, periodNextLoadStartTimeUs);
          }
      }
      // If no loader has a next position, including an empty array, Long.MIN_VALUE is returned to
      // mean all loading is done.
      return nextLoadStartTimeUs == Long.MAX_VALUE ? Long.MIN_VALUE : nextLoadStartTimeUs;
  }

  @Override
  public boolean isLoading() {
      for (com.google.android.exoplayer2.source.SequenceableLoader mediaPeriodHolder : (com.google.android.exoplayer2.source.SequenceableLoader[])this.wrapped) {
          if (mediaPeriodHolder.isLoading()) {
              return true;
          }
      }
      // An empty array counts as not loading.
      return false;
  }

  @Override
  public boolean continueLoading(long positionUs) {
      boolean loadingPeriodChanged = false;
      boolean continueLoading;
      // Loading repeats while any loader makes progress, because one loader advancing can change
      // which loader is furthest behind.
      do {
          long nextLoadPositionUs = getNextLoadPositionUs();
          if (nextLoadPositionUs == Long.MIN_VALUE) {
              return loadingPeriodChanged;
          }
          continueLoading = false;
          for (com.google.android.exoplayer2.source.SequenceableLoader mediaPeriodHolder : (com.google.android.exoplayer2.source.SequenceableLoader[])this.wrapped) {
              long periodNextLoadPositionUs = mediaPeriodHolder.getNextLoadPositionUs();
              // A loader is eligible if it is the furthest behind or already at or behind
              // playback; with positionUs 4000 and loaders at 3000, 3500 and 6000, the first two
              // load and the third waits.
              boolean isNextLoadPositionEligible =
                      periodNextLoadPositionUs == nextLoadPositionUs
                              || (periodNextLoadPositionUs != Long.MIN_VALUE && periodNextLoadPositionUs <= positionUs);
              if (isNextLoadPositionEligible) {
                  continueLoading |= mediaPeriodHolder.continueLoading(positionUs);
              }
          }
          // Progress from every pass is accumulated, so true is returned if any pass advanced any
          // loader, even if the last pass did not.
          loadingPeriodChanged = loadingPeriodChanged | continueLoading;
      } while (continueLoading);
      return loadingPeriodChanged;
  }

  @Override
  public long getBufferedPositionUs() {
      // Uses the same minimum rule as getNextLoadPositionUs: the least-buffered unfinished loader
      // bounds the combined buffer.
      long bufferedPositionUs = Long.MAX_VALUE;
      for (com.google.android.exoplayer2.source.SequenceableLoader mediaPeriodHolder : (com.google.android.exoplayer2.source.SequenceableLoader[])this.wrapped) {
          long rendererBufferedPositionUs = mediaPeriodHolder.getBufferedPositionUs();
          if (rendererBufferedPositionUs != Long.MIN_VALUE) {
              bufferedPositionUs = Math.min(bufferedPositionUs, rendererBufferedPositionUs);
          }
      }
      return bufferedPositionUs == Long.MAX_VALUE ? Long.MIN_VALUE : bufferedPositionUs;
  }

  @Override
  public void reevaluateBuffer(long positionUs) {
      // Every loader gets the same playback position.
      for (com.google.android.exoplayer2.source.SequenceableLoader mediaPeriodHolder : (com.google.android.exoplayer2.source.SequenceableLoader[])this.wrapped) {
          mediaPeriodHolder.reevaluateBuffer(positionUs);
      }
  }
}
