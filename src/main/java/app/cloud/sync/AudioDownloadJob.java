/*
 * Downloads one audio URL into the audio cache as a coroutine-style job. invoke and create rebuild the job
 * with a new completion and run invokeSuspend. invokeSuspend requests the URL with AudioCache.client and streams the body
 * into a .part file beside the cache file, reporting bytes downloaded and the total to the
 * listener, then swaps the part file into place. The result is the cache File on success. It is
 * null on any failure, a non-success response, a missing body, or a finished file of 1024 bytes or
 * less.
 */
package app.cloud.sync;

import app.course.playback.PlaylistClickHandler;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class AudioDownloadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Context context;
    public final String fileName;
    public final String url;
    public final PlaylistClickHandler listener;

    public AudioDownloadJob(Context context, String fileName, String url, PlaylistClickHandler listener, Continuation completion) {
        super(2, completion);
        this.context = context;
        this.fileName = fileName;
        this.url = url;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((AudioDownloadJob) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object scope, Continuation completion) {
        // create copies all four inputs into a fresh instance, so each run gets its own completion.
        return new AudioDownloadJob(this.context, this.fileName, this.url, this.listener, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ResultKt.throwOnFailure(result);
        File cacheFile;
        File tmpFile;
        Response response;
        try {
            // getCacheFile also creates the audio directory, so the .part file below has a parent
            // to write into.
            cacheFile = AudioCache.getCacheFile(this.context, this.fileName);
            // 先写入 .part 临时文件，下载完成后再替换缓存文件
            tmpFile = new File(cacheFile.getParentFile(), this.fileName + ".mp3.part");
            Request.Builder builder = new Request.Builder();
            builder.url(this.url);
            Request request = builder.build();
            // Any failure while building or executing the request returns null before a part file
            // is created.
            response = AudioCache.client.newCall(request).execute();
        } catch (Exception e) {
            return null;
        }
        try {
            Throwable responseError = null;
            try {
                // A non-success response returns null, and the finally clauses below still run for
                // it.
                if (!response.isSuccessful()) {
                    return null;
                }
                ResponseBody body = response.body();
                if (body == null) {
                    return null;
                }
                // total comes from body.contentLength and goes unchanged to every progress call; e.g. after
                // reads of 8192 and then 4000 bytes, the listener sees (8192, total) and then
                // (12192, total).
                long total = body.contentLength();
                FileOutputStream fos = new FileOutputStream(tmpFile);
                Throwable fosError = null;
                try {
                    InputStream bodyStream = body.byteStream();
                    Throwable streamError = null;
                    try {
                        byte[] buf = new byte[8192];
                        long downloaded = 0;
                        while (true) {
                            int n = bodyStream.read(buf);
                            // read returns -1 at end of stream; a return of 0 also ends the loop
                            // here.
                            if (n <= 0) {
                                break;
                            }
                            fos.write(buf, 0, n);
                            downloaded += n;
                            // The listener is called once per buffer, on the same thread that runs
                            // invokeSuspend.
                            this.listener.invoke(downloaded, total);
                        }
                    } catch (Throwable th) {
                        // Each level records its throwable before rethrowing, so the matching
                        // finally can pass it to closeFinally together with that resource.
                        streamError = th;
                        throw th;
                    } finally {
                        CloseableKt.closeFinally(bodyStream, streamError);
                    }
                } catch (Throwable th) {
                    fosError = th;
                    throw th;
                } finally {
                    CloseableKt.closeFinally(fos, fosError);
                }
            } catch (Throwable th) {
                responseError = th;
                throw th;
            } finally {
                CloseableKt.closeFinally(response, responseError);
            }
            // The 1024-byte threshold is the same one AudioCache.isCached uses. A smaller part
            // file is deleted and null is returned.
            if (tmpFile.exists() && tmpFile.length() > 1024) {
                // An existing cache file is deleted first to clear the way for renameTo onto that
                // name.
                if (cacheFile.exists()) {
                    cacheFile.delete();
                }
                tmpFile.renameTo(cacheFile);
                return cacheFile;
            }
            tmpFile.delete();
            return null;
        } catch (Exception e) {
            // Exceptions raised during the download, including those rethrown above, end here as
            // null.
            return null;
        }
    }
}
