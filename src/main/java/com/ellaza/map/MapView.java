/*
 * Hosts an OpenGL map surface with an optional inset map and optional zoom, compass and scale
 * controls, and routes drawing, touches and screenshots between them. The GL view calls back into
 * onSurfaceCreated, onSurfaceChanged and onDrawFrame. Renderer listener callbacks only set flags
 * such as mNeedRefresh, and a daemon timer posts REFRESH every 20 ms, so the handler requests at
 * most one render per tick. onTouch forwards pointers to whichever renderer the gesture started
 * on, while a GestureDetector adds long-press, double-tap and delayed single-click hooks for
 * subclasses. onPause, onResume and onDestroy are not called from within this class, so the owner
 * has to forward them to move the renderers through the GL lifecycle and stop the timer.
 */
package com.ellaza.map;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import com.ellaza.mapdal.DataCache;
import com.ellaza.mapdal.InitializationException;
import com.ellaza.mapdal.Logger;
import com.ellaza.mapdal.NativeEnv;
import com.ellaza.mapdal.NdsPoint;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.nio.IntBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Acts as its own GL renderer, as the listener of the main map renderer and as its own touch
 * listener, so all three entry points share the fields below without further wiring; the inset
 * renderer gets a separate anonymous listener.
 */
public class MapView extends ViewGroup implements GLSurfaceView.Renderer, MapRenderer.Listener, View.OnTouchListener {

	private final static String TAG = "[MapView]";
	
    private Context mContext = null;
    /**
     * Created in init and added as the first child; cleanup sets it to null, after which
     * refreshAtNeed and screenShot do nothing.
     */
    private GLSurfaceView mGlSurfaceView = null;
    /**
     * Created lazily in onSurfaceCreated, so it is null until the GL surface first exists, and
     * null again after a failed initialization or after cleanup; onTouch swallows every event
     * while it is null.
     */
    private MapRenderer mMapRenderer = null;
    
    /**
     * Exists only when the smallView attribute was true and the GL surface has been created; every
     * draw and touch path checks it for null.
     */
    private MapRenderer mSmallMapRenderer = null;
    /**
     * Viewport of the inset map in this view's pixel coordinates, used both as the inset
     * renderer's viewport and as the hit area for touches. The instance is only overwritten, never
     * replaced, so the reference returned by getSmallViewport stays current.
     */
    private Rect mSmallViewport = new Rect(0, 0, 0, 0);
    private static final String DEFAULT_SMALL_STYLE_FILE = "res/small_map3_style_sheet.json";

    /**
     * Set from the smallViewEnableEvent attribute or by enableSmallViewRespondEvent; while it is
     * false, every touch and single click goes to the main map, even inside the inset.
     */
    private volatile boolean mSmallMapRendererEnableRespondEvent = false;
    private boolean mNeedSmallMapRenderer = false;
    /**
     * Starts true whenever the inset is configured; every frame and every touch checks it, so
     * hiding the inset also stops it from taking touches.
     */
    private volatile boolean mSmallMapRendererVisiable = false;

    /**
     * Written by listener callbacks and setters and consumed by refreshAtNeed on the handler
     * thread; several sets between two timer ticks collapse into a single render request.
     */
    private volatile boolean mNeedRefresh = false;
    /**
     * MapViewHandler calls the no-argument Handler constructor, so it is bound to the looper of
     * the thread that constructs this view; REFRESH, IDLE and the delayed click runnables all run
     * there.
     */
    private Handler mHandler = null;
    /**
     * Message codes handled by MapViewHandler; any code other than REFRESH and
     * NATIVE_CONDITION_LOCK falls through to cleanup, as IDLE does.
     */
    private final static int REFRESH = 0;
    private final static int IDLE = 1;
    private final static int NATIVE_CONDITION_LOCK = 2;

    /**
     * Set by the main renderer's selection callbacks and by the result of onTouchDown. It
     * suppresses long press and makes the single-click flag false. Only the delayed single-click
     * runnable and ACTION_CANCEL clear it.
     */
    private volatile boolean mIsPressOnAnnotation = false;
    /**
     * Set by onPoiSelected and read together with mIsPressOnAnnotation when a single click is
     * reported; only the delayed single-click runnable clears it.
     */
    private volatile boolean mIsPressOnPoi = false;
    
    /**
     * Set by the gesture detector's long press and cleared on every ACTION_DOWN, so onLongPressUp
     * fires only for the gesture in which the long press happened.
     */
    private volatile boolean mLongPress = false;

    /**
     * Daemon timer started in init; cleanup sets mNeedStop and joins this thread before dropping
     * the handler it posts to.
     */
    private Thread mTimerThread = null;
    private volatile boolean mNeedStop = false;

    private long mStartTime = 0;

    /**
     * Receives glReadPixels output for foreground captures; screenShot grows it when it is too
     * small for the requested size and reuses it otherwise.
     */
    private IntBuffer mPixelsBuffer = null;
    /**
     * Cached capture bitmap, held softly so its memory can be reclaimed between screenshots;
     * screenShot recreates it when the reference was cleared or the requested size changed.
     */
    private SoftReference<Bitmap> mSnapBitmapReference = null;

    /**
     * Read only from the useBuiltInControl XML attribute, before init runs, so a view built from
     * code alone never gets the zoom, compass and scale controls.
     */
    private boolean mUseBuiltInControl = false;
    
    /**
     * While false, the built-in controls stay hidden and onCameraChanged does not reveal the
     * compass again.
     */
    private boolean mEnableShowBuiltInControl = true;
    
    protected ZoomView zoomView = null;
    protected CompassView compassView = null;
    protected ScaleView scaleView = null;
    
    /**
     * Monitor used by the NATIVE_CONDITION_LOCK message together with mOnDrawFrame,
     * mDrawFrameTimeout and mWatingForResponse; the handler thread wakes all waiters on it and
     * then waits on it itself.
     */
    private Object mMainThreadLock = new Object();
    private volatile boolean mAndroidLockActivated = false;

    private volatile boolean mOnDrawFrame = false;
    private volatile boolean mDrawFrameTimeout = false;
    private volatile boolean mWatingForResponse = false;

    private final static long ONDRAWFRAME_TIMEOUT = 100;
    
    /**
     * Target bitmap of the capture in progress; onDrawFrame fills it and tryScreenShot waits on
     * its monitor.
     */
    private Bitmap mSnapShot = null;

    /**
     * Request flag handed from the calling thread to onDrawFrame; it is cleared only after the
     * capture attempt, while the bitmap's monitor is held.
     */
    private volatile boolean mNeedSnapShot = false;
    /**
     * Set by onPause and cleared by onResume; tryScreenShot uses it to resume the GL surface for
     * one capture.
     */
    private volatile boolean mIsOnPause = false;
    private volatile boolean mSnapShotSucc = false;
    /**
     * Capture area in GL coordinates, already flipped by screenShot so that its top is measured
     * from the bottom of the map viewport.
     */
    private volatile Rect mSnapViewRect = null;

    /**
     * Enables the second, scaled draw in onDrawFrame; it takes effect only once
     * setBackgroundScreenSize has allocated mBackgroundImage.
     */
    private volatile boolean mEnableBackgroundScreenshot = false;
    private int mBackgroundScreenWidth = 0;
    private int mBackgroundScreenHeight = 0;
    private Bitmap mBackgroundImage = null;
    /**
     * Written by the GL thread in snapshot while mSyncObject is held. getBackgroundScreenBitmap
     * copies it into mBackgroundPixelBuffer under the same lock and converts the copy outside the
     * lock, so a new frame can be read while the previous one is converted.
     */
    private IntBuffer mBackgroundPixelTempBuffer = null;
    private IntBuffer mBackgroundPixelBuffer = null;
    private Rect mBackgroundScreenRect = null;
    private Rect mScreenRect = null;
    /**
     * Scale multiplier for the background draw: the smaller of the width and height ratios between
     * this view and the background size. For a 1080 by 1920 view and a 540 by 1080 background it
     * is min(2.0, 1.78), about 1.78.
     */
    private float mBackgroundRatio = 0;
    /**
     * True when a new background frame has been read but not yet converted; while it is false,
     * getBackgroundScreenBitmap skips the copy and the conversion.
     */
    private volatile boolean mBackgroundImageChanged = false;
    /**
     * Result of the latest background read; until one succeeds, getBackgroundScreenBitmap returns
     * null.
     */
    private volatile boolean mBackgroundImageValid = false;
    /**
     * Held by setBackgroundScreenSize while it reallocates, by the background read in snapshot,
     * and by the buffer copy in getBackgroundScreenBitmap.
     */
    private Object mSyncObject = new Object();

    /**
     * Without attributes no inset map is configured and the built-in controls stay off.
     */
    public MapView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Attributes are read with a null namespace, so they match without a prefix. They have to be
     * read before init, because init checks mUseBuiltInControl to decide whether to create the
     * controls.
     */
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mUseBuiltInControl = attrs.getAttributeBooleanValue(null, "useBuiltInControl", false);
        
        initSmallView(attrs);
        init(context);
    }

    private MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        mUseBuiltInControl = attrs.getAttributeBooleanValue(null, "useBuiltInControl", false);
        
        initSmallView(attrs);
        init(context);
    }
    
    /**
     * Posts NATIVE_CONDITION_LOCK so that the handler thread runs the lock handshake in
     * MapViewHandler.
     */
    private final void notifyMainThread() {
        mHandler.sendEmptyMessage(NATIVE_CONDITION_LOCK);
    }

    /**
     * Missing viewport attributes default to 0, which gives an empty rect that contains no point,
     * so touches are then never routed to the inset.
     */
    private final void initSmallView(AttributeSet attrs) {
        mNeedSmallMapRenderer = attrs.getAttributeBooleanValue(null, "smallView", false);
        
        if (mNeedSmallMapRenderer) {
            mSmallViewport.left = attrs.getAttributeIntValue(null, "smallViewLeft", 0);
            mSmallViewport.top = attrs.getAttributeIntValue(null, "smallViewTop", 0);
            mSmallViewport.right = attrs.getAttributeIntValue(null, "smallViewRight", 0);
            mSmallViewport.bottom = attrs.getAttributeIntValue(null, "smallViewBottom", 0);
            
            mSmallMapRendererEnableRespondEvent = 
                attrs.getAttributeBooleanValue(null, "smallViewEnableEvent", false);
            // The inset is visible by default once configured; its renderer is only created in
            // onSurfaceCreated.
            mSmallMapRendererVisiable = true;
        }
    }
    
    /**
     * Creates the three controls, links each back to this view and adds them after the GL view, so
     * they are drawn above it in child order.
     */
    private void initBuiltInControl(Context context) {
        zoomView = new ZoomView(context);
        compassView = new CompassView(context);
        scaleView = new ScaleView(context);
        
        zoomView.setMapView(this);
        compassView.setMapView(this);
        scaleView.setMapView(this);
        
        String[] zoomOutInfo = {
                "navicore/res/zoomout.png",
                "navicore/res/zoomout_disable.png",
        "navicore/res/zoomout_pressed.png"};

        String[] zoomInInfo = {
                "navicore/res/zoomin.png",
                "navicore/res/zoomin_disable.png",
        "navicore/res/zoomin_pressed.png"};

        int[] zoomOutPressedInfo = {2,1,0};
        int[] zoomInPressedInfo = {2,1,0};
        
        zoomView.setZoomOutBackground(zoomOutInfo, zoomOutPressedInfo);
        zoomView.setZoomInBackground(zoomInInfo, zoomInPressedInfo);
        compassView.setBackground("navicore/res/compass.png");
        addView(zoomView);
        addView(compassView);
        addView(scaleView);
    }
    
    /**
     * Builds the child GL view and registers this object as its renderer, then creates the handler
     * before starting the timer, because the timer's first tick posts to mHandler.
     */
    private final void init(Context context) {
        mContext = context;
        
        // Each override in the anonymous subclass only calls super, so the behaviour is that of
        // GLSurfaceView.
        mGlSurfaceView = new GLSurfaceView(context){

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
                super.surfaceChanged(holder, format, w, h);
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                super.surfaceCreated(holder);
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                super.surfaceDestroyed(holder);
            }

            @Override
            public void onPause() {
                super.onPause();
            }

            @Override
            public void onResume() {
                super.onResume();
            }

            @Override
            public void queueEvent(Runnable r) {
                super.queueEvent(r);
            }

        };
        // With render mode 0, frames come from requestRender, which is issued by refreshAtNeed and
        // tryScreenShot.
        mGlSurfaceView.setRenderer(this);
        // render only when requested
        mGlSurfaceView.setRenderMode(0);

        // The view listens to its own touches instead of overriding onTouchEvent, so onTouch sees
        // every event delivered to this view.
        setOnTouchListener(this);
        addView(mGlSurfaceView);
        
		if (mUseBuiltInControl) {
		    initBuiltInControl(context);
		}
        
        mHandler = new MapViewHandler(this);
        
        // The thread holds the view only weakly, and as a daemon it does not keep the process
        // alive; cleanup stops it through mNeedStop.
        mTimerThread = new MapTimerThread(this);
        mTimerThread.setName("MapTimerDaemon");
        mTimerThread.setDaemon(true);
        mTimerThread.start();
    }
    
    /**
     * Tears down in a fixed order. The timer is stopped and joined first, so no REFRESH can be
     * posted once the handler is gone. Pending messages and delayed click runnables are then
     * dropped, both renderers cleared and the children removed. Calling it again is harmless:
     * joining a finished thread returns at once, and the remaining steps either check for null or
     * find nothing left to remove.
     */
    private final void cleanup() {
        mNeedStop = true;
        try {
            mTimerThread.join();
        } catch (InterruptedException e) {}
        
        if (mHandler != null) {
            mNeedRefresh = false;
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        if (mSmallMapRenderer != null) {
            mSmallMapRenderer.clearAll();
            mSmallMapRenderer = null;
        }
        
        if (mMapRenderer != null) {
            mMapRenderer.clearAll();
            mMapRenderer = null;
        }

        removeAllViews();

        mGlSurfaceView = null;
        mContext = null;
    }
    
    /**
     * Runs on the handler thread on every REFRESH tick. The flag is cleared only after a render
     * has been requested, so a flag set while the GL view is null stays pending.
     */
    private final void refreshAtNeed() {
        if (mNeedRefresh && mGlSurfaceView != null) {
            mGlSurfaceView.requestRender();
            mNeedRefresh = false;
        }
    }
    

    public final MapRenderer getMapRenderer() {
        return mMapRenderer;
    }
    
    public final MapRenderer getSmallMapRenderer() {
        return mSmallMapRenderer;
    }


    public final void enableSmallViewRespondEvent(boolean enable) {
        mSmallMapRendererEnableRespondEvent = enable;
    }
    
    /**
     * Returns a new rect on each call, filled with the part of this view that is visible, in
     * global coordinates.
     */
    public final Rect getViewRect() {
        Rect screenRect = new Rect();
        getGlobalVisibleRect(screenRect);
        return screenRect;
    }

    
    /**
     * Does nothing before the inset renderer exists or when the value is unchanged; otherwise the
     * inset is redrawn at the next timer tick.
     */
    public final void setSmallViewVisiable(boolean visiable) {
        if (mSmallMapRenderer != null && mSmallMapRendererVisiable != visiable) {
            mSmallMapRendererVisiable = visiable;
            mNeedRefresh = true;
        }
    }

    
    /**
     * Copies into the shared rect rather than replacing it and pushes it to the inset renderer; a
     * null argument is ignored. Before the inset renderer exists only the copy is kept, and
     * onSurfaceCreated and onSurfaceChanged apply it later.
     */
    public final void setSmallViewport(Rect viewport) {
        if (viewport != null) {
            mSmallViewport.set(viewport);
            if (mSmallMapRenderer != null) {
                mSmallMapRenderer.setViewport(mSmallViewport, false);
            }
        }
    }
    
    /**
     * Returns the live instance, so a caller that mutates it changes the hit area used by onTouch
     * without updating the renderer's viewport.
     */
    public final Rect getSmallViewport() {
        return mSmallViewport;
    }


    @Override
    public void onNeedsDisplay() {
        // Only marks the view dirty; the render is requested at the next 20 ms tick, so redraws
        // are limited to one per tick.
        mNeedRefresh = true;
    }

    @Override
    public void onAnnotationClicked(Annotation annotation, int tag) {
    }

    @Override
    public void onAnnotationSelected(Annotation annotation) {
        // A selection reported by the main renderer marks the touch as landing on an annotation,
        // which the long-press and single-click paths read.
        mIsPressOnAnnotation = true;
    }

    @Override
    public void onAnnotationDeselected(Annotation annotation) {
    }

    @Override
    public void onOverlayClicked(Overlay overlay, int tag) {
    }

    @Override
    public void onOverlaySelected(Overlay overlay, Point clickedPt) {
        mIsPressOnAnnotation = true;
    }

    @Override
    public void onOverlayDeselected(Overlay overlay) {
    }

    @Override
    public void onOverlaySelectedNds(Overlay overlay, NdsPoint clickedPt) {
    }

    @Override
    public void onPoiSelected(String category, Point clickedPt) {
        mIsPressOnPoi = true;
    }

    @Override
    public void onPoiDeselected(String category, Point clickedPt) {
    }
    
    @Override
    public void onPoiSelectedNds(String category, NdsPoint clickedPt) {
    }
    
    @Override
    public void onPoiDeselectedNds(String category, NdsPoint clickedPt) {
    }
    
    
    @Override
    public void onCameraChanged(int flag) {
        // Each bit is handled on its own, so one call can update several controls: 0x4 the compass
        // heading, 0x2 the scale, 0x80 the zoom buttons. A hidden compass is made visible again
        // when 0x4 arrives, unless the built-in controls were hidden by enableShowBuiltInControl.
        if ((flag & 4) == 4) {
            if (compassView != null) {
                if (compassView.getVisibility() != View.VISIBLE && mEnableShowBuiltInControl) {
                    compassView.setVisibility(View.VISIBLE);

                }
                compassView.updateHeading( mMapRenderer.getHeading());
            }
        }

        if ((flag & 2) == 2) {
            if(scaleView!=null){
                scaleView.updateScale(mMapRenderer.getZoomLevel());
            }
        }

        if((flag & 0x80) == 0x80){
            if(zoomView!=null){
                zoomView.updateZoomLevel(mMapRenderer.getZoomLevel());
            }
        }
    }


    @Override
    public void onCameraAnimationEnded() {
    }

    @Override
    public void onGestureAnimationEvent(boolean bBegin) {
    }

    @Override
    public void onTileLoadingFinished() {
    }
    
    @Override
    public void onOnlineDataVersionChecked(boolean hasNewVersion) {
        // Old cached data is destroyed whether or not a newer version was found.
        DataCache.destroyOldCache();
    }

    @Override
    public void onUserRasterDataUpdated(int code) {
    }

    /**
     * Receives camera changes of the inset map through its anonymous listener; it is empty here so
     * that a subclass can override it.
     */
    public void onSmallViewCameraChanged(int flag){}


    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }


    /**
     * Draws each frame in one of two ways. With background capture on, it first draws the main map
     * into mBackgroundScreenRect at the scaled size and reads it back, then restores the screen
     * viewport and scale and draws both maps normally. Otherwise it draws the main map and, when
     * visible, the inset.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        if (mEnableBackgroundScreenshot && 
            mBackgroundImage != null && 
            mMapRenderer != null) {
            
            // NativeEnv.SyncObject is held for the whole swap, so other code locking that object
            // never runs while the main renderer has the background viewport and scale.
            synchronized (NativeEnv.SyncObject) {
                // Example: a scale of 1.5 with mBackgroundRatio 2.0 draws the background pass at
                // 3.0, and the original 1.5 is restored before the visible draw.
                final float originScale = mMapRenderer.getScale();
                final float backScale = originScale * mBackgroundRatio;
                
                // Camera events are switched off for the temporary viewport and scale change, and
                // switched back on only after the visible draw.
                mMapRenderer.enableCameraEvents(false, false);
                
                //自由地图截屏
                mMapRenderer.setViewport(mBackgroundScreenRect);
                mMapRenderer.setScale(backScale);
                mMapRenderer.drawWithRefreshingPOI();
                // Reads a block the size of mBackgroundImage, starting at the background rect's
                // left and top, into the temporary buffer; conversion to the bitmap is left to
                // getBackgroundScreenBitmap.
                mBackgroundImageValid = 
                    snapshot(gl, mBackgroundScreenRect, mBackgroundImage, mBackgroundPixelTempBuffer, true);
                
                //自由地图状态切换
                mMapRenderer.setViewport(mScreenRect);
                mMapRenderer.setScale(originScale);
                if (mMapRenderer != null) {
                    mMapRenderer.drawWithRefreshingPOI();
                }
                if (mSmallMapRendererVisiable && mSmallMapRenderer != null) {
                    mSmallMapRenderer.draw();
                }
                
                mMapRenderer.enableCameraEvents(true, true);
            }
        } else {
            if (mMapRenderer != null) {
                mMapRenderer.draw();
            }
            if (mSmallMapRendererVisiable && mSmallMapRenderer != null) {
                mSmallMapRenderer.draw();
            }
        }
        
        // Runs after all drawing for the frame, so the capture contains both maps. notify sits in
        // finally so the waiting caller wakes even when the read throws; clearing mNeedSnapShot
        // there tells a caller that only starts waiting afterwards that the capture is done.
        if (mNeedSnapShot&& mSnapShot != null) {
            try {
                mSnapShotSucc = snapshot(gl, mSnapViewRect, mSnapShot, mPixelsBuffer, false);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                synchronized (mSnapShot) {
                    mNeedSnapShot = false;
                    mSnapShot.notify();
                }
            }
        }
    } 

    /**
     * mScreenRect is set only when the main renderer exists; the background pass in onDrawFrame
     * restores the viewport to this rect. The ratio is recomputed for the new size: 1920 by 1080
     * with a 960 by 540 background gives min(2.0, 2.0) = 2.0.
     */
    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        if (mMapRenderer != null) {
        	mScreenRect = new Rect(0, 0, width, height);
            mMapRenderer.setViewport(mScreenRect);
            
            if (mBackgroundScreenHeight > 0 && mBackgroundScreenWidth > 0) {
                mBackgroundRatio = Math.min(
                        width * 1.0f / mBackgroundScreenWidth, height * 1.0f / mBackgroundScreenHeight);
            }
        }
        
        // The inset keeps its configured viewport; a change in surface size does not alter it.
        if (mSmallMapRenderer != null) {
            mSmallMapRenderer.setViewport(mSmallViewport, false);
        }
    }
    

    /**
     * The first call builds the main renderer, preferring createMapRenderer, then the inset
     * renderer with its style sheet, and seeds the scale and zoom controls. Later calls find the
     * renderers kept and only let them restore their GL state. Any exception during setup drops
     * both renderers and posts IDLE, which makes the handler thread run cleanup.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        if (mMapRenderer == null) {
            try {
                // The initial viewport uses getLeft, getTop, getRight and getBottom, which are in
                // the parent's coordinates; onSurfaceChanged replaces it with a rect at 0,0 of the
                // surface size.
                mMapRenderer = createMapRenderer(new Rect(getLeft(), getTop(),getRight(), getBottom()), this);
                if (mMapRenderer == null) {
                    mMapRenderer = new MapRenderer(new Rect(getLeft(), getTop(),
                            getRight(), getBottom()), this);
                }

                if (mNeedSmallMapRenderer) {
                    // The inset listener forwards only camera changes, to
                    // onSmallViewCameraChanged, and redraw requests, so selections on the inset
                    // never set mIsPressOnAnnotation or mIsPressOnPoi.
                    mSmallMapRenderer = new MapRenderer(mSmallViewport, new MapRenderer.Listener() {

                        @Override
                        public void onCameraChanged(int flag) {
                            onSmallViewCameraChanged(flag);
                        }

                        @Override
                        public void onCameraAnimationEnded() {  
                        }

                        @Override
                        public void onNeedsDisplay() {
                            mNeedRefresh = true;
                        }

                        @Override
                        public void onAnnotationClicked(Annotation annotation, int inPartIndex) {
                        }

                        @Override
                        public void onAnnotationSelected(Annotation annotation) {
                        }

                        @Override
                        public void onAnnotationDeselected(Annotation annotation) {
                        }

                        @Override
                        public void onOverlayClicked(Overlay overlay, int inPartIndex) {
                        }

                        @Override
                        public void onOverlaySelected(Overlay overlay, Point clickedPt) {
                        }

                        @Override
                        public void onOverlayDeselected(Overlay overlay) {
                        }

                        @Override
                        public void onOverlaySelectedNds(Overlay overlay, NdsPoint clickedPt) {
                        }

                        @Override
                        public void onPoiSelectedNds(String category, NdsPoint clickedPt) {
                        }

                        @Override
                        public void onPoiDeselectedNds(String category, NdsPoint clickedPt) {
                        }

                        @Override
                        public void onPoiSelected(String category, Point clickedPt) {
                        }

                        @Override
                        public void onPoiDeselected(String category, Point clickedPt) {
                        }

                        @Override
                        public void onGestureAnimationEvent(boolean bBegin) {
                        }

                        @Override
                        public void onTileLoadingFinished() {
                        }
                        
                        @Override
                        public void onOnlineDataVersionChecked(boolean hasNewVersion) {
                        }

                        @Override
                        public void onUserRasterDataUpdated(int code) {
                        }
                    });    
                    
                    mSmallMapRenderer.loadStyleSheet(DEFAULT_SMALL_STYLE_FILE);
                }

                // Runs only when both controls exist; the compass is left to the first
                // onCameraChanged with the heading bit.
                if (scaleView != null && zoomView != null) {
                    float zoomLevel = mMapRenderer.getZoomLevel();
                    scaleView.updateScale(zoomLevel);
                    zoomView.updateZoomLevel(zoomLevel);
                }
            } catch (InitializationException e) {
                Logger.e(TAG, "Error on initializing MapRenderer");
                Logger.e(TAG, e.getMessage());
                e.printStackTrace();
                mMapRenderer = null;
                mSmallMapRenderer = null;
                // cleanup then runs later on the handler thread, not inside this callback.
                mHandler.sendEmptyMessage(IDLE);
            } catch (Exception e) {
                e.printStackTrace();
                mMapRenderer = null;
                mSmallMapRenderer = null;
                mHandler.sendEmptyMessage(IDLE);
            }
        } else {
            mMapRenderer.restoreGLContext();
            if (mSmallMapRenderer != null) {
                mSmallMapRenderer.restoreGLContext();
            }
        }
    }

    /**
     * Override to supply a custom MapRenderer; when null is returned a default one is created.
     * @return null or a valid instance of MapRenderer.
     */
    protected  MapRenderer createMapRenderer(Rect viewport, MapRenderer.Listener listener) {
        return null;
    }

    /**
     * Pauses the GL view first, then moves each renderer to the background, compacts its cache and
     * reports the render context as lost. Because the renderers are kept, the next
     * onSurfaceCreated takes the restoreGLContext branch.
     */
    public void onPause() {
        if (mGlSurfaceView != null) {
            mGlSurfaceView.onPause();
        }
        if (mMapRenderer != null) {
            mMapRenderer.switchToBackground();
            mMapRenderer.compactCache();
            mMapRenderer.onRenderContextLost();
        }
        if (mSmallMapRenderer != null) {
            mSmallMapRenderer.switchToBackground();
            mSmallMapRenderer.compactCache();
            mSmallMapRenderer.onRenderContextLost();
        }
        // Set last; a screenshot taken while paused resumes the GL view for its one frame and
        // pauses it again.
        mIsOnPause = true;
    }
    
    public void onResume() {
        // The order is the reverse of onPause: both renderers return to the foreground before the
        // GL view resumes.
        if (mSmallMapRenderer != null) {
            mSmallMapRenderer.switchToForeground();
        }
        if (mMapRenderer != null) {
            mMapRenderer.switchToForeground();
        }
        if (mGlSurfaceView != null) {
            mGlSurfaceView.onResume();
        }
        mIsOnPause = false;
    }

    /**
     * Runs cleanup on the caller's thread, which includes joining the timer thread.
     */
    public void onDestroy() {
        cleanup();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Every child is measured with this view's own specs, so each one may take the full size;
        // the actual placement happens in onLayout.
        for (int i=0;i<this.getChildCount();i++) {
            getChildAt(i).measure( widthMeasureSpec, heightMeasureSpec);
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // l, t, r, b are in the parent's coordinates; children are placed in this view's own.
        r -= l;
        b -= t;
        l = t = 0;
        for (int i=0;i<this.getChildCount();i++) {
            getChildAt(i).layout( l, t, r, b);
        }
        // The cast applies to densityDpi before the integer arithmetic: at 480 dpi buttonSize is
        // 480 * 44 / 160 = 132 pixels, and at 160 dpi it is 44.
        DisplayMetrics dm =getResources().getDisplayMetrics();
        float den=dm.densityDpi;
        int buttonSize=(int) den*44/160;
    	
    	boolean isHorizontal = this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (mGlSurfaceView != null) {
        	// The GL view is laid out again over the full view, after the loop above has placed
        	// every child at the same full rect.
        	mGlSurfaceView.measure(0, 0);
        	mGlSurfaceView.layout(0, 0, getWidth(), getHeight());
        }
        if (zoomView != null&&mUseBuiltInControl) {
        	// Offsets such as 183 * den / 160 scale a value given for 160 dpi: at 480 dpi, 183
        	// becomes 549 pixels and 124 becomes 372. The right edge differs by orientation, r -
        	// buttonSize - 50 in landscape and r - 40 in portrait.
        	if (isHorizontal) {
        	    if (zoomView.getOrientation()==1) {
        		    zoomView.layout( r-buttonSize*2-50 ,b - (int) (183*den/160) , r - buttonSize-50 , b);
        	    }else {
        	        zoomView.layout( r-buttonSize*2 -300,b - (int) (124*den/160) , r - buttonSize-50 , b);    	
				}
			}else {
			    if (zoomView.getOrientation()==1) {
			        zoomView.layout(r - 300,b - (int) (183*den/160) , r - 40 , b);
             }else {
				    zoomView.layout( r -300 ,b - (int) (124*den/160) , r - 40 , b);
			      }
			}
		}
        if (compassView != null&&mUseBuiltInControl) {
        	int height = compassView.getMeasuredHeight();
        	int width = compassView.getMeasuredWidth();
        	// The compass keeps its measured size at a fixed offset of 40 by 120 pixels from the
        	// top left, whatever the density.
        	compassView.layout(40, 120, 40 + width , 120+ height);
        }
        if (scaleView != null&&mUseBuiltInControl) {
			if(isHorizontal){
				// The scale bar spans from 75 to 48 scaled units above the bottom edge; at 480 dpi
				// that is from 225 to 144 pixels above it.
				scaleView.layout( r-360 ,b-(int) (75*den/160) , r- buttonSize-50, b-(int) (48*den/160));
			}else {
				scaleView.layout( r-360 ,b-(int) (75*den/160) , r-40,b-(int) (48*den/160));
			}
		}
    }

    /**
     * Runs cleanup when the view is collected without onDestroy; the timer thread and the handler
     * reach the view only through weak references.
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            cleanup();
        } finally {
            super.finalize();
        }
    }
    
    /**
     * Scratch pointer arrays shared by onTouch and the gesture callbacks, and passed to the
     * renderers together with a count. Slot 0 carries the single pointer of down, up and pointer
     * events.
     */
    private int[] mTouchIds = new int[10];
    private int[] mTouchXs = new int[10];
    private int[] mTouchYs = new int[10];
    
    /**
     * Built in a field initializer, which runs after the ViewGroup constructor, so getContext is
     * already valid. onTouch feeds it every event before switching on the action.
     */
    final private GestureDetector mGestureDetector = new GestureDetector(
        getContext(), 
        new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // A long press counts only with one pointer, off any annotation and not in the
                // middle of a double tap; onTouch reports its end from ACTION_UP.
                if (e.getPointerCount() == 1 && !mIsPressOnAnnotation) {
                    if (!mDoubleTaped) {
                        mLongPress = true;
                        if (mMapRenderer != null) {
                            Point clickedPoint = mMapRenderer.screen2World(new PointF(e.getX(0), e.getY(0)));
                            MapView.this.onLongPressDown(clickedPoint);
                        }
                    }
                }
            }
        
            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    break;
                case MotionEvent.ACTION_UP:
                    if (mMapRenderer != null) {
                        // The second tap has to be released within 200 ms, counted in nanoseconds,
                        // of the down recorded in onDoubleTap. Released after 150 ms, it reaches
                        // the renderer and onDoubleClick; after 250 ms it reaches neither.
                        // mDoubleTaped is cleared on every up, so long press works again.
                        if (System.nanoTime() - mDoubleTapTime < 200000000) {
                            // Adding 0.5 before the int cast rounds non-negative coordinates to
                            // the nearest pixel, so 10.6 becomes 11 and 10.4 becomes 10.
                            mMapRenderer.onTouchDoubleClicked(new Point((int) (mDoubleTapPosX + 0.5f), 
                                    (int) (mDoubleTapPosY + 0.5f)));
                            Point clickedPoint = mMapRenderer.screen2World(new PointF(
                                    mDoubleTapPosX, mDoubleTapPosY));
                            MapView.this.onDoubleClick(clickedPoint);
                        }
                    }
                    mDoubleTaped = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                }
                return super.onDoubleTapEvent(e);
            }
        
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Stores the time and position of the second tap's down for the release check; the
                // world point passed on is computed from this position, not from the release.
                mDoubleTapTime = System.nanoTime();
                mDoubleTapPosX = e.getX(0);
                mDoubleTapPosY = e.getY(0);
                mDoubleTaped = true;
                return true;
            }
            
            // Tells the renderer about the tap at once, then defers the subclass callbacks by 200
            // ms on the handler, so selection flags set within that window are included in
            // notClickAnnotationAndPoi.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                mTouchIds[0] = e.getPointerId(0);
                mTouchXs[0] = (int) (e.getX(0) + 0.5f);
                mTouchYs[0] = (int) (e.getY(0) + 0.5f);
                
                if (mMapRenderer != null) {
                    mMapRenderer.onTouchClicked(
                        new Point(mTouchXs[0], mTouchYs[0]));
                }
                
                mHandler.postDelayed(
                    new Runnable() {

                        @Override
                        public void run() {
                            // The inset wins only under the same conditions onTouch uses, tested
                            // here against the tap's coordinates. The Point and NdsPoint callbacks
                            // both fire with the same flag, which is true only when neither an
                            // annotation nor a POI was hit.
                            if (mSmallMapRenderer != null && 
                                mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent &&
                                mSmallViewport.contains(mTouchXs[0], mTouchYs[0])) {
                                PointF pt = new PointF(mTouchXs[0], mTouchYs[0]);

                                MapView.this.onSingleClick(mSmallMapRenderer.screen2World(pt),
                                        !mIsPressOnAnnotation && !mIsPressOnPoi);
                                MapView.this.onSingleClickNds(mSmallMapRenderer.screen2WorldNds(pt),
                                        !mIsPressOnAnnotation && !mIsPressOnPoi);
                            } else if (mMapRenderer != null) {
                                PointF pt = new PointF(mTouchXs[0], mTouchYs[0]);
                                
                                MapView.this.onSingleClick(mMapRenderer.screen2World(pt),
                                        !mIsPressOnAnnotation && !mIsPressOnPoi);
                                MapView.this.onSingleClickNds(mMapRenderer.screen2WorldNds(pt),
                                        !mIsPressOnAnnotation && !mIsPressOnPoi);
                            }
                            // Both flags are reset after the report, so the next tap starts clean;
                            // this is the only place that clears mIsPressOnPoi.
                            mIsPressOnAnnotation = mIsPressOnPoi = false;
                        }
                    }, 200);
                
                return true;
            }
        }
     );
    
    // Whether the gesture's down landed inside mSmallViewport.
    private boolean mTouchOnSmallMap = false;

    /**
     * Double-tap state written by onDoubleTap and read by onDoubleTapEvent; mDoubleTaped also
     * blocks long press between the two.
     */
    private long mDoubleTapTime = 0l;
    private float mDoubleTapPosX = 0.0f;
    private float mDoubleTapPosY = 0.0f;
    private boolean mDoubleTaped = false;
    
    
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        final int PRIMARY_MASK = 0xFF;
        boolean consumed = false;
        
        // Without a main renderer every event is swallowed, so none of them reaches the gesture
        // detector either.
        if (mMapRenderer == null) {
            return true;
        }
        
        // The detector's result is ignored; the action switch below decides the return value.
        if (mGestureDetector.onTouchEvent(event)) {
        }
        
        final int n = event.getPointerCount();
        final int action = event.getAction();
        // The low byte holds the action; the pointer variants also carry a pointer index in the
        // bits selected by ACTION_POINTER_INDEX_MASK.
        switch (action & PRIMARY_MASK) {
        case MotionEvent.ACTION_DOWN:
            // A new gesture clears the long-press state, and the chosen renderer's touch state is
            // reset before the down is handed over with a count of 1.
            mLongPress = false;
            mTouchIds[0] = event.getPointerId(0);
            mTouchXs[0] = (int) (event.getX(0) + 0.5f);
            mTouchYs[0] = (int) (event.getY(0) + 0.5f);
            
            // Events go to the small map only when it exists, is visible, accepts events and the
            // first pointer lies inside mSmallViewport. Otherwise they go to the main map. The
            // rest of the gesture goes where its down went, wherever the pointers move.
            mTouchOnSmallMap = mSmallViewport.contains(mTouchXs[0], mTouchYs[0]);
            if (mSmallMapRenderer != null && 
                mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && 
                mTouchOnSmallMap) {
                mSmallMapRenderer.resetTouch();
                mIsPressOnAnnotation = mSmallMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
            } else if (mMapRenderer != null) {
                mMapRenderer.resetTouch();
                mIsPressOnAnnotation = mMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
            }
            consumed = true;
            break;

        case MotionEvent.ACTION_MOVE:
            
            for (int i = 0; i < n; ++i) {
                mTouchIds[i] = event.getPointerId(i);
                mTouchXs[i] = (int) (event.getX(i) + 0.5f);
                mTouchYs[i] = (int) (event.getY(i) + 0.5f);
            }
            
            // A move during a camera animation stops the animation and restarts the touch at the
            // current pointers on the main renderer, even for a gesture that began on the inset.
            // No move is sent for this event, so the next move continues from these positions.
            if (mMapRenderer.isInAnimation()) {
                mMapRenderer.cancelAnimations();
                mMapRenderer.resetTouch();
                mMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
                consumed = true;
                break;
            }
            
            if (mSmallMapRenderer != null && 
                mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && 
                mTouchOnSmallMap) {
                mSmallMapRenderer.onTouchMove(n, mTouchIds, mTouchXs, mTouchYs);
            } else if (mMapRenderer != null) {
                mMapRenderer.onTouchMove(n, mTouchIds, mTouchXs, mTouchYs);
            }
            consumed = true;
            break;

        case MotionEvent.ACTION_UP:
            // Reports the release point of the first pointer, converted by the main renderer
            // whichever map the gesture started on.
            if (mLongPress) {
                final Point pt = mMapRenderer.screen2World(new PointF(event.getX(0), event.getY(0)));
                MapView.this.onLongPressUp(pt);
            }
            mTouchIds[0] = event.getPointerId(0);
            mTouchXs[0] = (int) (event.getX(0) + 0.5f);
            mTouchYs[0] = (int) (event.getY(0) + 0.5f);
            
            if (mSmallMapRenderer != null && 
                mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && 
                mTouchOnSmallMap) {
                mSmallMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
            } else if (mMapRenderer != null) {
                mMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
            }
            consumed = true;
            break;

        case MotionEvent.ACTION_POINTER_DOWN:
            // Only pointer indices 0 and 1 are forwarded; a third finger is left unconsumed. The
            // added pointer goes into slot 0 with a count of 1, and its onTouchDown result
            // overwrites mIsPressOnAnnotation.
            final int index1 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            if (index1 > 1) {
                consumed = false;
                break;
            }
            
            mTouchIds[0] = event.getPointerId(index1);
            mTouchXs[0] = (int) (event.getX(index1) + 0.5f);
            mTouchYs[0] = (int) (event.getY(index1) + 0.5f);
            
            if (mSmallMapRenderer != null && 
                mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && 
                mTouchOnSmallMap) {
                mIsPressOnAnnotation = mSmallMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
            } else if (mMapRenderer != null) {
                mIsPressOnAnnotation = mMapRenderer.onTouchDown(1, mTouchIds, mTouchXs, mTouchYs);
            }
            consumed = true;
            break;

        case MotionEvent.ACTION_POINTER_UP:
            // Uses the same index limit as pointer down; the lifted pointer is reported alone with
            // a count of 1.
            final int index2 = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >>> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
            if (index2 > 1) {
                consumed = false;
                break;
            }
            
            mTouchIds[0] = event.getPointerId(index2);
            mTouchXs[0] = (int) (event.getX(index2) + 0.5f);
            mTouchYs[0] = (int) (event.getY(index2) + 0.5f);
            
            if (mSmallMapRenderer != null && 
                mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && 
                mTouchOnSmallMap) {
                mSmallMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
            } else if (mMapRenderer != null) {
                mMapRenderer.onTouchUp(1, mTouchIds, mTouchXs, mTouchYs);
            }
            consumed = true;
            break;

        case MotionEvent.ACTION_CANCEL:
            // A cancel lifts every current pointer at once with count n and drops the annotation
            // press, whereas ACTION_UP reports only the first pointer.
            for (int i = 0; i < n; ++i ) {
                mTouchIds[i] = event.getPointerId(i);
                mTouchXs[i] = (int) (event.getX(i) + 0.5f);
                mTouchYs[i] = (int) (event.getY(i) + 0.5f);
            }
            
            if (mSmallMapRenderer != null && 
                mSmallMapRendererVisiable && mSmallMapRendererEnableRespondEvent && 
                mTouchOnSmallMap) {
                mSmallMapRenderer.onTouchUp(n, mTouchIds, mTouchXs, mTouchYs);
            } else if (mMapRenderer != null) {
                mMapRenderer.onTouchUp(n, mTouchIds, mTouchXs, mTouchYs);
            }
            mIsPressOnAnnotation = false;
            consumed = true;
            break;

        }

        return consumed;
    }
   
    /**
     * 
     * 用户手势，长按结束的回调函数
     * 
     * @param point
     *                   长按结束时手指拿开时的 点的坐标
     */
    public void onLongPressUp(Point point) {
    }

    /**
     * 
     * 用户手势，长按开始的回调函数
     * 
     * @param point
     *                   手指接触屏幕时点的坐标
     */
    public void onLongPressDown(Point point) {
    }

    /**
     * 
     * 用户手势，双击回调函数
     * 
     * @param point
     *                   手指接触屏幕时点的坐标
     */
    public void onDoubleClick(Point point) {
    }

    /**
     * 
     * 用户手势，单击回调函数
     * 
     * @param point
     *                    手指接触屏幕时点的坐标
     * @param notClickAnnotationAndPoi
     *                    未点击到标注或POI时为 true
     */
    public void onSingleClick(Point point, boolean notClickAnnotationAndPoi) {
    }

    /**
     * 
     * 用户手势，单击回调函数
     * 
     * @param point
     *                    手指接触屏幕时点的坐标
     * @param notClickAnnotationAndPoi
     *                    未点击到标注或POI时为 true
     */
    public void onSingleClickNds(NdsPoint point, boolean notClickAnnotationAndPoi) {
    }
    
    /**
	 * @param enableShowBuiltInControl
	 *            whether the built-in controls are shown
	 */
	public void enableShowBuiltInControl(boolean enableShowBuiltInControl) {
		// Acts only with built-in controls and a changed value. The three controls are hidden with
		// INVISIBLE, which keeps their layout space, and are shown again together.
		if (mUseBuiltInControl && (mEnableShowBuiltInControl != enableShowBuiltInControl)) {
			mEnableShowBuiltInControl = enableShowBuiltInControl;
			if (!mEnableShowBuiltInControl) {
				if (zoomView != null){
					zoomView.setVisibility(View.INVISIBLE);
				}
				if (compassView != null){
					compassView.setVisibility(View.INVISIBLE);
				}
				if (scaleView != null){
					scaleView.setVisibility(View.INVISIBLE);
				}
			} else {
				if (zoomView != null){
					zoomView.setVisibility(View.VISIBLE);
				}
				if (compassView != null){
					compassView.setVisibility(View.VISIBLE);
				}
				if (scaleView != null){
					scaleView.setVisibility(View.VISIBLE);
				}
			}
		}
	}
	
    public ZoomView getZoomView() {
        return zoomView;
    }

    /**
     * Only the reference changes: the given view is not added as a child and the old one stays in
     * the hierarchy. onCameraChanged, onLayout and enableShowBuiltInControl use whichever view is
     * set.
     */
    public void setZoomView(ZoomView zoomView) {
        this.zoomView = zoomView;
    }

    public CompassView getCompassView() {
        return compassView;
    }

    public void setCompassView(CompassView compassView) {
        this.compassView = compassView;
    }

    public ScaleView getScaleView() {
        return scaleView;
    }

    public void setScaleView(ScaleView scaleView) {
        this.scaleView = scaleView;
    }
    
    /**
     * Reads a block the size of the bitmap, starting at the viewport's left and top, into
     * pixelBuffer from position 0; the buffer has to hold width times height ints. A background
     * read holds mSyncObject and marks a new frame, while a foreground read is converted into the
     * bitmap at once. Any exception yields false.
     */
    private boolean snapshot(GL10 gl, Rect viewport, Bitmap bitmap, IntBuffer pixelBuffer, boolean background) {
        try {
            if (!(gl instanceof GL10)) {
                return false;
            }
            
            pixelBuffer.position(0);
            int snapWidth = bitmap.getWidth();
            int snapHeight = bitmap.getHeight();
            
            if (background) {
                synchronized (mSyncObject) {
                    gl.glReadPixels(viewport.left, viewport.top, snapWidth, snapHeight, 
                            GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
                    mBackgroundImageChanged = true;
                }
            } else {
                gl.glReadPixels(viewport.left, viewport.top, snapWidth, snapHeight, 
                        GL10.GL_RGBA, GL10.GL_UNSIGNED_BYTE, pixelBuffer);
            }
            
            if (!background) {
                convertPixelToBitmap(pixelBuffer, bitmap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        
        return true;
    }
    
    /**
     * Swaps bits 0–7 with bits 16–23 of every int and keeps the other two bytes, so 0xFF0000FF
     * becomes 0xFFFF0000. The arithmetic right shift is masked to one byte, so a set top bit does
     * not leak in. The array is changed in place, and converting it twice swaps the bytes back, so
     * each read is converted once.
     */
    private void convertPixelToBitmap(IntBuffer pixelBuffer, Bitmap bitmap) {
        int snapWidth = bitmap.getWidth();
        int snapHeight = bitmap.getHeight();
        
        // The rows are then copied bottom up: for a 4 by 3 image, total is 12 and the offset is 8,
        // so bitmap row 0 comes from ints 8 to 11 and row 2 from ints 0 to 3.
        int total = snapWidth * snapHeight;
        int remain = total % 4;
        // The loop converts four pixels per pass over the largest multiple of four; a total of 10
        // gives len 8 and remain 2.
        int len = total / 4 * 4;
        int position = 0;
        int[] array = pixelBuffer.array();
        
        for (int i = 0; i < len; i += 4) {
            ++position;
            
            // R(1) G(2) B(3) A(4) -> B(3) G(2) R(1) A(4)
            
            int pixel = array[i];
            pixel = pixel << 16 & 0x00FF0000 | pixel & 0xFF00FF00 | pixel >> 16 & 0x000000FF;
            array[i] = pixel;
            
            pixel = array[i + 1];
            pixel = pixel << 16 & 0x00FF0000 | pixel & 0xFF00FF00 | pixel >> 16 & 0x000000FF;
            array[i + 1] = pixel;
            
            pixel = array[i + 2];
            pixel = pixel << 16 & 0x00FF0000 | pixel & 0xFF00FF00 | pixel >> 16 & 0x000000FF;
            array[i + 2] = pixel;
            
            pixel = array[i + 3];
            pixel = pixel << 16 & 0x00FF0000 | pixel & 0xFF00FF00 | pixel >> 16 & 0x000000FF;
            array[i + 3] = pixel;
        }
        
        // The leftover pixels are converted from the end by falling through the cases: with remain
        // 2, index 9 and then index 8 are swapped.
        position = total - 1;
        switch (remain) {
        case 3:
            int pixel = array[position];
            pixel = pixel << 16 & 0x00FF0000 | pixel & 0xFF00FF00 | pixel >> 16 & 0x000000FF;
            array[position--] = pixel;
        case 2:
            pixel = array[position];
            pixel = pixel << 16 & 0x00FF0000 | pixel & 0xFF00FF00 | pixel >> 16 & 0x000000FF;
            array[position--] = pixel;
        case 1:
            pixel = array[position];
            pixel = pixel << 16 & 0x00FF0000 | pixel & 0xFF00FF00 | pixel >> 16 & 0x000000FF;
            array[position] = pixel;
        default:
            break;
        }
        // negative stride flips the rows, GL reads from the bottom up
        bitmap.setPixels(pixelBuffer.array(), total - snapWidth, -snapWidth, 0, 0, snapWidth, snapHeight);
    }
    
    /**
     * Hands the request to onDrawFrame, forces a render and blocks on the bitmap's monitor until
     * onDrawFrame has cleared mNeedSnapShot, which it may do before the wait begins. Calling this
     * on the GL thread would block the thread that has to notify. A paused GL surface is resumed
     * for the capture and paused again afterwards.
     */
    private boolean tryScreenShot(Rect viewport, Bitmap bitmap) {
        boolean result = false;
        try {
            mSnapShot = bitmap;
            mSnapViewRect = viewport;
            mSnapShotSucc = false;
            mNeedSnapShot = true;
            if (mIsOnPause) {
                mGlSurfaceView.onResume();
            }
            mGlSurfaceView.requestRender();
            synchronized (mSnapShot) {
                while (mNeedSnapShot) {
                    mSnapShot.wait();
                }
            }
            if (mIsOnPause) {
                mGlSurfaceView.onPause();
            }
            result = mSnapShotSucc;
            mNeedSnapShot = false;
        } catch (Exception e) {
            e.printStackTrace();
            // After an exception, such as an interrupted wait, the success flag is returned as it
            // stands at that moment.
            result = mSnapShotSucc;
        }
        return result;
    }
    
    /**
     * Converts the requested rect from top-left view coordinates to bottom-left GL rows. For a map
     * viewport 1920 high and a request from top 100 to bottom 600, the read starts 1320 rows up
     * and covers 500 rows. The returned bitmap is the cached one, so a later capture of the same
     * size overwrites it.
     */
    private Bitmap screenShot(Rect viewport) {
        Bitmap bitmap = null;
        if (mGlSurfaceView != null && mMapRenderer != null && viewport != null) {
            try {
                int snapWidth = viewport.width();
                int snapHeight = viewport.height();
                
                Rect mapViewport = mMapRenderer.getViewport();
                Rect snapRect = new Rect(viewport.left, mapViewport.height() - viewport.bottom, 
                		viewport.right, mapViewport.height() - viewport.top);
                // A cleared soft reference or a change in size allocates a new ARGB_8888 bitmap;
                // otherwise the previous one is reused.
                if (mSnapBitmapReference == null || mSnapBitmapReference.get() == null) {
					Bitmap temp = Bitmap.createBitmap(snapWidth, snapHeight,
							Bitmap.Config.ARGB_8888);
                    mSnapBitmapReference = new SoftReference<Bitmap>(
							temp);
                }
                bitmap = mSnapBitmapReference.get();
                if (bitmap.getWidth() != snapWidth || bitmap.getHeight() != snapHeight) {
					bitmap = Bitmap.createBitmap(snapWidth, snapHeight, Bitmap.Config.ARGB_8888);
                    mSnapBitmapReference = new SoftReference<Bitmap>(bitmap);
                }
                
                // The buffer only grows; clear and limit then expose exactly width times height
                // ints from position 0.
                if (mPixelsBuffer == null || mPixelsBuffer.capacity() < snapWidth * snapHeight) {
                    mPixelsBuffer = IntBuffer.wrap(new int[snapWidth * snapHeight]);
                }
                
                mPixelsBuffer.clear();
                mPixelsBuffer.limit(snapWidth * snapHeight);
                
                // A failed capture returns null rather than the partly written bitmap.
                if (!tryScreenShot(snapRect, bitmap)) {
                    bitmap = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return bitmap;
    }
    
    /**
     * Captures the whole current viewport of the main map and returns null without a renderer; it
     * blocks until the GL thread has drawn the next frame.
     */
    public Bitmap screenShot() {
        return mMapRenderer != null ? screenShot(mMapRenderer.getViewport()) : null;
    }
    
    /**
     * Takes effect on the next frame, and only once setBackgroundScreenSize has sized the buffers.
     */
    public void enableBackgroundScreenshot(boolean enable) {
        mEnableBackgroundScreenshot = enable;
    }
    
    public boolean isBackgroundScreenshotEnabled() {
        return mEnableBackgroundScreenshot;
    }
    
    /**
     * Ignores sizes that are not positive or that are unchanged. Otherwise it reallocates both
     * pixel buffers and the bitmap and computes the ratio from the view's current size, so 1080 by
     * 1920 against 540 by 960 gives 2.0. mScreenRect is filled from the view size when no surface
     * change has set it, so the restore step in onDrawFrame has a rect, and a redraw is requested.
     */
    public void setBackgroundScreenSize(int width, int height) {
    	synchronized (mSyncObject) {
            if (width > 0 && height > 0 && (mBackgroundScreenHeight != height || mBackgroundScreenWidth != width)) {
                mBackgroundScreenWidth = width;
                mBackgroundScreenHeight = height;
                mBackgroundPixelTempBuffer = IntBuffer.wrap(new int[width * height]);
                mBackgroundPixelBuffer = IntBuffer.wrap(new int[width * height]);
                mBackgroundScreenRect = new Rect(0, 0, width, height);
                
                if (mScreenRect == null) {
                	mScreenRect = new Rect(0, 0, getWidth(), getHeight());
                }
                
                mBackgroundRatio = Math.min(getWidth() * 1.0f / width, getHeight() * 1.0f / height);
                mBackgroundImage = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                mNeedRefresh = true;
            }
        }
    }
    
    /**
     * Returns null until a background read has succeeded. When a new frame has arrived, it copies
     * the temporary buffer under mSyncObject, clears the changed flag and converts the copy into
     * mBackgroundImage outside the lock; otherwise it returns the bitmap from the last conversion.
     * The same instance is returned until the size changes.
     */
    public Bitmap getBackgroundScreenBitmap() {
    	if (mBackgroundImageValid) {
    		if (mBackgroundImageChanged) {
                synchronized (mSyncObject) {
                	int[] localArray = mBackgroundPixelTempBuffer.array();
                	System.arraycopy(localArray, 0, mBackgroundPixelBuffer.array(), 0, localArray.length);
                    mBackgroundImageChanged = false;
                }
                convertPixelToBitmap(mBackgroundPixelBuffer, mBackgroundImage);
            }
    		return mBackgroundImage;
    	} else {
    		return null;
    	}
    }

    /**
     * Holds the view weakly, so the running timer does not keep a discarded MapView alive: once
     * the view is collected the timer ends, and the view's finalizer runs cleanup.
     */
    static class MapTimerThread extends Thread {

        /**
         * Cleared by the collector once the view is unreachable, which ends the loop at the next
         * check.
         */
        private WeakReference<MapView> mMapView;

        public MapTimerThread(MapView mapView) {
            mMapView = new WeakReference<MapView>(mapView);
        }

        @Override
        public void run() {
            // Each pass sleeps 20 ms and then posts one REFRESH, about 50 ticks a second; an
            // interrupt only shortens the sleep and does not end the loop.
            while (!needStop()) {
                try {
                    Thread.sleep(20);
                } catch (InterruptedException e) {}

                refresh();
            }
        }

        // The view is looked up anew on each call and not kept across the sleep.
        private boolean needStop() {
            final MapView mapView = mMapView.get();
            return mapView == null || mapView.mNeedStop;
        }

        private void refresh() {
            final MapView mapView = mMapView.get();
            if (mapView != null && !mapView.mNeedStop) {
                // mHandler is read on every tick; cleanup sets it to null only after this thread
                // has been joined.
                mapView.mHandler.sendEmptyMessage(REFRESH);
            }
        }
    }

    /**
     * Runs on the looper of the thread that created the view and dispatches the message codes; it
     * holds the view weakly and ignores messages once the view is gone.
     */
    static class MapViewHandler extends Handler {

        private WeakReference<MapView> mMapView;

        public MapViewHandler(MapView mapView) {
            mMapView = new WeakReference<MapView>(mapView);
        }

        @Override
        public void handleMessage(Message msg) {
            final MapView mapView = mMapView.get();
            if (mapView == null) {
                return;
            }

            switch (msg.what) {
            case REFRESH:
                mapView.refreshAtNeed();
                break;
                
            case NATIVE_CONDITION_LOCK:
                // Runs only when mOnDrawFrame is set. It clears that flag, marks a refresh if the
                // frame timed out while nobody was waiting for a response, and wakes all waiters.
                // It then waits on the same lock until something notifies it again.
                synchronized (mapView.mMainThreadLock) {
                    if (mapView.mOnDrawFrame) {
                        mapView.mOnDrawFrame = false;
                        if (!mapView.mWatingForResponse && mapView.mDrawFrameTimeout) {
                            mapView.mNeedRefresh = true;
                        }
                        mapView.mDrawFrameTimeout = false;
                        mapView.mMainThreadLock.notifyAll();
                        try {
                            mapView.mMainThreadLock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case IDLE:
            // IDLE and any unknown code tear the view down through cleanup on this thread.
            default:
                mapView.cleanup();
                break;
            }
        }
    }
}
