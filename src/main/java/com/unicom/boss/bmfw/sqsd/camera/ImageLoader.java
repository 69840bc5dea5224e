/*
 * Loads bitmaps into MyImageView instances, either from a local file or from a server URL that is
 * cached on external storage. A local file is decoded directly on the caller's thread. If that
 * fails, the path is queued as a PhotosLoader on a new Worker, which decodes it through getBitmap
 * and posts a BitmapDisplayer to the view's activity. A server image is first looked up in
 * DbHelper's URL-to-path table and is downloaded only when no non-empty local copy exists. One
 * instance is shared process-wide and keeps the Activity it was first created with.
 */
package com.unicom.boss.bmfw.sqsd.camera;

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
    MemoryCache memoryCache ;
    private Activity context = null;

    // 单例模式，全局共用一个ImageLoader对象
    private ImageLoader(Activity context) {
        this.context = context;
        memoryCache = new MemoryCache();

    }

    private static ImageLoader inst = null;

    /**
     * The first caller's Activity is kept for the life of the instance. Later calls that pass a
     * different Activity still get the instance bound to the first.
     */
    public static ImageLoader getInstance(Activity context) {
        if (inst == null) {
            inst = new ImageLoader(context);
        }
        return inst;
    }

    // 显示本地图片
    public void DisplayImageLocal(String path, MyImageView imageView) {
        // Default options, so the file is decoded at full size. When decoding returns null, for
        // example for a missing file or a numeric value, the same path goes to queuePhoto, where
        // getBitmap handles numeric values and scaled loading.
        BitmapFactory.Options option = new BitmapFactory.Options();

        Bitmap b = BitmapFactory.decodeFile(path, option);
        if (b != null) {
            imageView.setImageBitmap(b);
            imageView.setupView();
        } else {
            queuePhoto(path, imageView);
        }
    }

    public void DisplayImageServer(final String url, final MyImageView iv,
                                   final OnImageListRefreshListener imagelistener) {
        // A null or blank URL is ignored and the view is left unchanged.
        if (url != null && url.trim().length() > 0) {
            // 优先查看缓存库是否存在
            String path = DbHelper.getInstance(context).getIconLocalPath(url);
            // The cached path counts only if it is non-blank and its file size is above zero; a
            // zero-byte or removed file leads to a fresh download.
            if (path != null && path.trim().length() > 0
                    && FileHelperEx.getFileSize(path)>0) {
                this.DisplayImageLocal(path, iv);
            } //否则去重新下载
            else {
                Worker ioThreadPool = new Worker(0x01);

                // Each download gets a new file name from ObjectID.get(), so repeated downloads of
                // one URL write separate files and the table points at the newest.
                path = FileHelper.getExternalStorageDirectory() + Consts.path
                        + Consts.pathServerImage + ObjectID.get() + ".jpg";
                HttpDownFile http = new HttpDownFile(url, path,
                        new OnHttpFinishListener() {

                            @Override
                            public void onFinish(HttpCancel http) {
                                HttpDownFile httpSub = (HttpDownFile) http;
                                // On failure nothing is recorded and the view keeps its current
                                // image.
                                if (httpSub.isSucceed()) {
                                    DbHelper.getInstance(context)
                                            .updateIconLocalPath(url,
                                                    httpSub.getFilePath());
                                    // The listener is posted separately from this queued decode,
                                    // so it can run before the image is set.
                                    queuePhoto(httpSub.getFilePath(), iv); // 再次刷新

                                    if (context != null && imagelistener != null) {
                                        Runnable run = new Runnable() {

                                            @Override
                                            public void run() {
                                                if (imagelistener != null) {
                                                    imagelistener
                                                            .onImageListRefresh();
                                                }
                                            }
                                        };

                                        context.runOnUiThread(run);
                                    }
                                }
                            }
                        });
                ioThreadPool.doWork(http);
            }
        }

    }

    // 加入图片加载任务
    private void queuePhoto(String url, MyImageView imageView) {
        // A new Worker is created for each request and requests are not merged, so the same path
        // queued twice is decoded twice.
        Worker ioThreadPool = new Worker(0x01);
        PhotoToLoad p = new PhotoToLoad(url, imageView);
        ioThreadPool.doWork(new PhotosLoader(p));
    }

    // 获取图片：数字路径使用默认图标，否则按文件路径加载
    private Bitmap getBitmap(String url) {
        // Integer.parseInt serves only as a test. A numeric string such as "42" yields the bundled
        // people icon, while "/sdcard/x.jpg" throws NumberFormatException and is loaded scaled by
        // ImageHelper. With a null context, null is returned without trying the file.
        Bitmap b = null;
        try {
            if (context != null) {
                Integer.parseInt(url);
                b = BitmapFactory.decodeResource(context.getResources(),
                        R.drawable.register_infoall_peopleicon_1);
            }
        } catch (java.lang.NumberFormatException ne) {
            try {
                b = ImageHelper.getImageScale(url);
            } catch (Exception e) {
                // A failed scaled load returns null after asking for a garbage collection, so
                // PhotosLoader shows nothing.
                System.gc();
            }

        } catch (Exception ne) {
            ne.printStackTrace();

        }
        return b;
    }

    public void clearCache() {
        memoryCache.clear();
    }

    /**
     * Pairs a path with its target view for the trip from the worker thread back to the UI thread.
     */
    private class PhotoToLoad {
        public String path;
        public MyImageView imageView;

        public PhotoToLoad(String path, MyImageView i) {
            this.path = path;
            imageView = i;
        }
    }

    // Task for the queue
    class PhotosLoader implements RunCancelable {
        PhotoToLoad photoToLoad;

        PhotosLoader(PhotoToLoad photoToLoad) {
            this.photoToLoad = photoToLoad;
        }

        @Override
        public void run() {
            // Runs on the worker thread. The bitmap is stored in memoryCache under its path and
            // then shown through the view's context, which must be an Activity for the cast to
            // succeed.
            Bitmap bmp = getBitmap(photoToLoad.path);

            if (bmp != null) {
                memoryCache.put(photoToLoad.path, bmp);
                BitmapDisplayer bd = new BitmapDisplayer(bmp, photoToLoad);
                Activity a = (Activity) photoToLoad.imageView.getContext();
                a.runOnUiThread(bd);
            }
        }

        @Override
        public void cancel() {
        }
    }

    // Used to display bitmap in the UI thread
    class BitmapDisplayer implements Runnable {

        Bitmap bitmap;
        PhotoToLoad photoToLoad;

        public BitmapDisplayer(Bitmap b, PhotoToLoad p) {
            bitmap = b;
            photoToLoad = p;
        }

        @Override
        public void run() {
            // Unlike DisplayImageLocal, no setupView call follows here.
            if (bitmap != null) {
                photoToLoad.imageView.setImageBitmap(bitmap);

            }
        }
    }
}
