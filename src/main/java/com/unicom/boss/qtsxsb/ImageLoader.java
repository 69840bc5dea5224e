/*
 * Shows pictures in MyImageView widgets from local files or server URLs. A server URL is looked up
 * in DbHelper to find a previously downloaded file; when none is usable, HttpDownFile saves the
 * image to external storage, records the path and then displays it. Background decoding goes
 * through queuePhoto: PhotosLoader runs getBitmap on a Worker, stores the bitmap in memoryCache
 * and posts BitmapDisplayer to the image view's activity.
 */
package com.unicom.boss.qtsxsb;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.unicom.boss.common.Consts;
import com.unicom.boss.common.DbHelper;
import com.unicom.boss.common.FileHelperEx;
import com.unicom.boss.common.HttpCancel;
import com.unicom.boss.common.ImageHelper;
import com.unicom.boss.common.image.util.MyImageView;
import com.unicom.boss.common.imageloader.HttpDownFile;
import com.unicom.boss.common.imageloader.MemoryCache;
import com.unicom.boss.common.OnHttpFinishListener;
import com.unicom.boss.common.imageloader.OnImageListRefreshListener;
import com.unicom.boss.igrid.R;

import unigo.utility.FileHelper;
import unigo.utility.ObjectID;
import unigo.utility.RunCancelable;
import unigo.utility.Worker;

public class ImageLoader {
    private Activity context;
    private static ImageLoader inst = null;
    MemoryCache memoryCache;

    private ImageLoader(Activity context) {
        this.context = context;
        memoryCache = new MemoryCache();
    }

    /**
     * Lazy singleton with no locking. The activity passed on the first call is kept, and the
     * argument of every later call is ignored.
     */
    public static ImageLoader getInstance(Activity context) {
        if (inst == null) {
            inst = new ImageLoader(context);
        }
        return inst;
    }

    /**
     * Decodes at full size on the calling thread. If that yields null, the same path is retried in
     * the background through getBitmap's scaled load.
     */
    public void DisplayImageLocal(String filePath, MyImageView imageView) {
        BitmapFactory.Options option = new BitmapFactory.Options();
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, option);

        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            imageView.setupView();
        } else {
            queuePhoto(filePath, imageView);
        }
    }

    public void DisplayImageServer(final String url, final MyImageView imageView,
            final OnImageListRefreshListener imagelistener) {
        // A null or blank URL returns at once, leaving the view as it was.
        if (url == null || url.trim().length() <= 0) {
            return;
        }
        String iconpath = DbHelper.getInstance(context).getIconLocalPath(url);

        // A recorded path whose file is missing or empty counts as not downloaded, so the image is
        // fetched again.
        if (iconpath == null || iconpath.trim().length() <= 0
                || FileHelperEx.getFileSize(iconpath) <= 0) {

            Worker worker = new Worker(1);
            String filePath = FileHelper.getExternalStorageDirectory() + Consts.path
                    + Consts.pathServerImage + ObjectID.get() + ".jpg";
            HttpDownFile http = new HttpDownFile(url, filePath, new OnHttpFinishListener() {
                public void onFinish(HttpCancel http) {
                    HttpDownFile httpSub = (HttpDownFile) http;
                    // A failed download leaves the view and database unchanged and never calls the
                    // refresh listener.
                    if (httpSub.isSucceed()) {
                        // Recording the path first lets later calls for the same URL skip the
                        // download and go straight to DisplayImageLocal.
                        DbHelper.getInstance(context).updateIconLocalPath(url,
                                httpSub.getFilePath());
                        queuePhoto(httpSub.getFilePath(), imageView);
                        if (context != null && imagelistener != null) {
                            Runnable run = new Runnable() {
                                @Override
                                public void run() {
                                    if (imagelistener != null) {
                                        imagelistener.onImageListRefresh();
                                    }
                                }
                            };
                            context.runOnUiThread(run);
                        }
                    }
                }
            });

            worker.doWork(http);

        } else {
            DisplayImageLocal(iconpath, imageView);
        }
    }

    private void queuePhoto(String path, MyImageView imageView) {

        Worker worker = new Worker(1);
        PhotoToLoad p = new PhotoToLoad(path, imageView);
        worker.doWork(new PhotosLoader(p));
    }

    /**
     * A path that parses as an integer, such as "3", selects the bundled default icon. Any other
     * path, such as a storage file, raises NumberFormatException and is loaded through
     * ImageHelper.getImageScale. The result is null when context is null, or when the scaled load
     * fails, after requesting garbage collection.
     */
    private Bitmap getBitmap(String path) {
        Bitmap bmp = null;
        try {
            if (context != null) {
                // a numeric path means the default icon, otherwise it is a file path
                Integer.parseInt(path);
                bmp = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.register_infoall_peopleicon_1);
            }
        } catch (NumberFormatException e) {
            try {
                bmp = ImageHelper.getImageScale(path);
            } catch (Exception e1) {
                System.gc();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bmp;
    }

    @SuppressWarnings("unused")
    class BitmapDisplayer implements Runnable {
        Bitmap bitmap;
        PhotoToLoad photoToLoad;

        public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
            bitmap = b;
            photoToLoad = p;
        }

        /**
         * Only sets the bitmap; unlike DisplayImageLocal, it does not call setupView.
         */
        public void run() {
            if (bitmap != null)
                photoToLoad.imageView.setImageBitmap(bitmap);
        }
    }

    public void clearCache() {
        memoryCache.clear();
    }

    private class PhotoToLoad {
        public String path;
        public MyImageView imageView;

        public PhotoToLoad(String path, MyImageView i) {
            this.path = path;
            imageView = i;
        }
    }

    class PhotosLoader implements RunCancelable {
        PhotoToLoad photoToLoad;

        PhotosLoader(PhotoToLoad photoToLoad) {
            this.photoToLoad = photoToLoad;
        }

        @Override
        public void run() {
            Bitmap bmp = getBitmap(photoToLoad.path);
            // A null bitmap leaves the view showing whatever it already had.
            if (bmp != null) {
                memoryCache.put(photoToLoad.path, bmp);
                BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
                // The view's context must be an Activity, because it is cast to one to reach the
                // UI thread.
                Activity a = (Activity) photoToLoad.imageView.getContext();
                a.runOnUiThread(bd);
            }
        }

        @Override
        public void cancel() {
        }
    }
}
