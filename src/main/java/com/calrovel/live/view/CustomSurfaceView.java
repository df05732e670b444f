/*
 * Plays a small fishing game on a transparent surface drawn above other views. A translucent water
 * shape rises from the bottom, then fish swim across and turn into a short explosion animation
 * when tapped. Two loops share a two-thread pool and each run about every 100 ms. mDrawRunnable,
 * started in surfaceCreated, renders frames; mCountRunnable, started by draw() once the water has
 * fully risen, advances fish and bomb state. The touch handler only stores the tap point, and the
 * logic loop consumes it. surfaceDestroyed stops both loops by clearing their flags.
 */
package com.calrovel.live.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.calrovel.live.R;

import java.util.List;
import java.util.Random;
import java.util.Vector;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CustomSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Target period in ms for both loops; each sleeps 100 minus the time its pass took. For
     * example, a 30 ms pass sleeps 70 ms and a 120 ms pass sleeps 0.
     */
    private static final int TIME_SPAN = 100;

    private Context       mContext;
    private SurfaceHolder mHolder;
    private Canvas        mCanvas;
    private Bitmap        fishingBitmap;

    /**
     * Written by the UI thread and read by the pool threads, hence volatile.
     */
    private volatile boolean isDrawRunning  = false;
    private volatile boolean isCountRunning = false;
    private final Object     mDrawLock      = new Object();

    private List<FishBean> fishes     = new Vector<>();
    /**
     * Hit fish are collected here during a pass and removed from fishes afterwards, so the indexes
     * of the running loop stay valid.
     */
    private List<FishBean> diedFishes = new Vector<>();

    private List<BombBean> bombs     = new Vector<>();
    private List<BombBean> diedBombs = new Vector<>();

    private Paint mPaint           = new Paint();
    private Paint mBackgroundPaint = new Paint();
    private Paint mClearPaint      = new Paint();

    /**
     * Each fish array holds the four animation frames of one colour, indexed by FishBean.status 0
     * to 3; bombBitmaps holds six bomb frames indexed by BombBean.status.
     */
    private Bitmap[] redFishes    = new Bitmap[4];
    private Bitmap[] yellowFishes = new Bitmap[4];
    private Bitmap[] brownFishes  = new Bitmap[4];
    private Bitmap[] bombBitmaps  = new Bitmap[6];

    private int      mWidth;
    private int      mHeight;
    private Random   mRandom      = new Random();
    /**
     * Pending tap: x greater than 0 marks it as unhandled, and the logic loop resets it to (-1,
     * -1) once a fish is hit.
     */
    private Point    touchPoint   = new Point();
    private Path     mWaterPath   = new Path();
    private Point    mWaterStartPoint    = new Point();
    private Point    mWaterEndPoint      = new Point();
    private Point    mWaterControlPoint1 = new Point();
    private Point    mWaterControlPoint2 = new Point();
    private long     mLastDrawTime;
    private long     mLastTime;
    /**
     * Toggled on every logic pass, so fish move only on every second pass (about every 200 ms)
     * while their frames still change on each pass.
     */
    private boolean  shouldMove   = false;

    private ExecutorService mThreadExecutor = Executors.newFixedThreadPool(2);
    private Runnable        mDrawRunnable   = new Runnable() {
        @Override
        public void run() {
            while (isDrawRunning) {
                mLastDrawTime = System.currentTimeMillis();

                synchronized (mDrawLock) {
                    // The flag is checked again under the lock because surfaceDestroyed may have
                    // cleared it while this thread waited, so no frame is started once
                    // surfaceDestroyed has returned.
                    if (isDrawRunning) draw();
                }

                try {
                    Thread.sleep(Math.max(0L, TIME_SPAN - (System.currentTimeMillis() - mLastDrawTime)));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private Runnable mCountRunnable = new Runnable() {
        @Override
        public void run() {
            while (isCountRunning) {
                mLastTime = System.currentTimeMillis();

                for (int i = 0; i < fishes.size(); i++) {
                    FishBean fish = fishes.get(i);

                    // Only the first fish under a pending tap is hit, since resetting touchPoint
                    // makes the check false for the rest of the pass. A tap on empty water stays
                    // pending, so a fish that later swims under that spot is hit then.
                    if (touchPoint.x > 0 && fish.isClick()) {  // 点到鱼了

                        touchPoint.set(-1, -1);
                        diedFishes.add(fish);

                        BombBean bombBean = new BombBean();
                        // The point is copied so the bomb keeps the spot where the fish was hit.
                        bombBean.point = new Point(fish.point);
                        bombs.add(bombBean);
                        continue;
                    }

                    // 本次逻辑循环，鱼移动的位置
                    if (shouldMove) {
                        fish.point.x += fish.speed;
                        // Vertical jitter of -29 to +30 pixels per move, since nextInt(60) returns
                        // 0 to 59.
                        fish.point.y += 30 - mRandom.nextInt(60);
                    }

                    // Cycles 0, 1, 2, 3, 0 to step through the four frames of the fish's bitmap
                    // array.
                    fish.status = fish.status >= 3 ? 0 : fish.status + 1;
                }
                // 移除被击中的鱼
                fishes.removeAll(diedFishes);
                diedFishes.clear();

                // 推进炸弹帧，移除播放完的炸弹
                for (int i = 0; i < bombs.size(); i++) {
                    BombBean bombBean = bombs.get(i);
                    // After the last frame (index 5) the bomb is removed instead of advanced, so
                    // draw() only sees indexes 0 to 5.
                    if (bombBean.status + 1 >= bombBitmaps.length) diedBombs.add(bombBean);
                    else bombBean.status++;
                }
                bombs.removeAll(diedBombs);
                diedBombs.clear();

                shouldMove = !shouldMove;

                try {
                    Thread.sleep(Math.max(0L, TIME_SPAN - (System.currentTimeMillis() - mLastTime)));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public CustomSurfaceView(Context context) {
        this(context, null);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        mContext = context;

        mHolder = getHolder();
        mHolder.addCallback(this);
        // The translucent format plus setZOrderOnTop(true) put the surface above the window with
        // transparent pixels, so whatever lies behind shows through where nothing is drawn.
        mHolder.setFormat(PixelFormat.TRANSLUCENT);
        setZOrderOnTop(true);

        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setDither(true);
        mBackgroundPaint.setStyle(Paint.Style.FILL);
        mBackgroundPaint.setColor(Color.parseColor("#7F6895A5"));

        // CLEAR mode makes drawPaint erase every pixel to transparent at the start of each frame.
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        fishingBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.fishing_bg);
        redFishes[0] = BitmapFactory.decodeResource(getResources(), R.drawable.fish_red_1);
        redFishes[1] = BitmapFactory.decodeResource(getResources(), R.drawable.fish_red_2);
        redFishes[2] = BitmapFactory.decodeResource(getResources(), R.drawable.fish_red_3);
        redFishes[3] = BitmapFactory.decodeResource(getResources(), R.drawable.fish_red_4);
        yellowFishes[0] = BitmapFactory.decodeResource(getResources(), R.drawable.fish_yellow_1);
        yellowFishes[1] = BitmapFactory.decodeResource(getResources(), R.drawable.fish_yellow_2);
        yellowFishes[2] = BitmapFactory.decodeResource(getResources(), R.drawable.fish_yellow_3);
        yellowFishes[3] = BitmapFactory.decodeResource(getResources(), R.drawable.fish_yellow_4);
        brownFishes[0] = BitmapFactory.decodeResource(getResources(), R.drawable.fish_brown_1);
        brownFishes[1] = BitmapFactory.decodeResource(getResources(), R.drawable.fish_brown_2);
        brownFishes[2] = BitmapFactory.decodeResource(getResources(), R.drawable.fish_brown_3);
        brownFishes[3] = BitmapFactory.decodeResource(getResources(), R.drawable.fish_brown_4);
        bombBitmaps[0] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_1);
        bombBitmaps[1] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_2);
        bombBitmaps[2] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_3);
        bombBitmaps[3] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_4);
        bombBitmaps[4] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_5);
        bombBitmaps[5] = BitmapFactory.decodeResource(getResources(), R.drawable.bomb_6);

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mWidth = getWidth();
        mHeight = getHeight();

        // Starting water outline: both ends sit 200 px above the bottom, one control point on the
        // bottom edge and one 400 px up. On a 1080 x 1920 view the curve runs from (0,1720) to
        // (1080,1720) with controls (360,1920) and (720,1520).
        mWaterStartPoint.set(0, mHeight - 200);
        mWaterEndPoint.set(mWidth, mHeight - 200);
        mWaterControlPoint1.set(mWidth / 3, mHeight);
        mWaterControlPoint2.set(mWidth * 2 / 3, mHeight - 400);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the press position is kept; returning true keeps the view receiving the rest of the
        // gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            touchPoint.set((int) event.getX(), (int) event.getY());
            Log.e("***", "touchPoint.x = " + touchPoint.x + ", touchPoint.y = " + touchPoint.y);
        }
        return true;
    }

    private void draw() {
        mCanvas = mHolder.lockCanvas();

        if (null != mCanvas) {
            try {
                mCanvas.drawPaint(mClearPaint);

                // While the water is still rising only its shape is drawn. Once updateWaterPath
                // returns false, the whole surface is filled with the water colour and the fish
                // and bombs are drawn on top.
                if (updateWaterPath()) {
                    mCanvas.drawPath(mWaterPath, mBackgroundPaint);
                } else {  // 水面升起后，在另一个线程开始逻辑计算
                    // The flag makes this start happen once; later frames see it already set.
                    if (!isCountRunning) {
                        isCountRunning = true;
                        mThreadExecutor.execute(mCountRunnable);
                    }

                    mCanvas.drawColor(mBackgroundPaint.getColor());

                    Bitmap bitmap;
                    for (int i = 0; i < fishes.size(); i++) {
                        FishBean fish = fishes.get(i);

                        // Fallback frame for any type outside the three colours handled by the
                        // switch.
                        bitmap = yellowFishes[0];
                        switch (fish.type) {
                            case FishBean.FISH_TYPE_RED:
                                bitmap = redFishes[fish.status];
                                break;
                            case FishBean.FISH_TYPE_YELLOW:
                                bitmap = yellowFishes[fish.status];
                                break;
                            case FishBean.FISH_TYPE_BROWN:
                                bitmap = brownFishes[fish.status];
                                break;
                        }

                        // Bitmaps are centred on the fish point, which matches the half-size hit
                        // box used in isClick.
                        mCanvas.drawBitmap(bitmap, fish.point.x - bitmap.getWidth() / 2, fish.point
                                .y - bitmap.getHeight() / 2, mPaint);
                    }

                    for (int i = 0; i < bombs.size(); i++) {
                        BombBean bombBean = bombs.get(i);
                        bitmap = bombBitmaps[bombBean.status];
                        mCanvas.drawBitmap(bitmap, bombBean.point.x - bitmap.getWidth() / 2, bombBean.point
                                .y - bitmap.getHeight() / 2, mPaint);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Posted in finally so the canvas locked above is always released, even when
                // drawing throws; the exception itself is only printed.
                mHolder.unlockCanvasAndPost(mCanvas);
            }
        }
    }

    private boolean updateWaterPath() {
        // Stops once the first control point has passed above the top edge. Each call raises all
        // four points by 100 px. On a 1000 px tall view the control starts at 1000, so calls pass
        // through y = 0 and one more to -100: 11 rising frames (about 1.1 s) before false is
        // returned.
        if (mWaterControlPoint1.y < 0) return false;

        mWaterStartPoint.y -= 100;
        mWaterEndPoint.y -= 100;
        mWaterControlPoint1.y -= 100;
        mWaterControlPoint2.y -= 100;

        // The path is not reset, so each call appends another closed outline running from the
        // raised curve down to the bottom corners.
        mWaterPath.moveTo(mWaterStartPoint.x, mWaterStartPoint.y);
        mWaterPath.cubicTo(mWaterControlPoint1.x, mWaterControlPoint1.y, mWaterControlPoint2.x, mWaterControlPoint2.y, mWaterEndPoint.x, mWaterEndPoint.y);
        mWaterPath.lineTo(mWidth, mHeight);
        mWaterPath.lineTo(0, mHeight);
        mWaterPath.lineTo(mWaterStartPoint.x, mWaterStartPoint.y);
        mWaterPath.close();

        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Three starter fish, one per drawn colour, each placed off-screen to the left by
        // FishBean.init.
        isDrawRunning = true;

        FishBean fishBean = new FishBean(0, 500, FishBean.FISH_TYPE_RED);
        fishes.add(fishBean);
        fishBean = new FishBean(1, 1000, FishBean.FISH_TYPE_YELLOW);
        fishes.add(fishBean);
        fishBean = new FishBean(2, 1500, FishBean.FISH_TYPE_BROWN);
        fishes.add(fishBean);

        // Only the draw loop starts here; draw() starts the logic loop itself after the water
        // animation.
        mThreadExecutor.execute(mDrawRunnable);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Waits for any frame in progress; both loops then exit after their current pass.
        synchronized (mDrawLock) {
            isDrawRunning = false;
        }
        isCountRunning = false;
    }

    /**
     * Inner rather than static because init and isClick read the view's bitmaps, random generator
     * and touch point.
     */
    class FishBean {
        static final int FISH_TYPE_RED      = 0;
        static final int FISH_TYPE_YELLOW   = 1;
        static final int FISH_TYPE_BLUE     = 2;
        static final int FISH_TYPE_BROWN    = 3;
        static final int FISH_TYPE_NAVY_BLUE= 4;

        private int id;
        private int gold;

        private int   type     = 0;       // 鱼类型，决定鱼图片、速度
        private int   status   = 0;       // 状态，状态改变，换帧
        private int   speed;              // 鱼游动速度
        /**
         * Size of the type's first frame, used as the hit box in isClick.
         */
        private int   bitmap_w;
        private int   bitmap_h;
        private Point point;           // 鱼的位置

        public FishBean(int id, int gold, int type) {
            this.id = id;
            this.gold = gold;
            this.type = type;

            init();
        }

        /**
         * Yellow, red and brown fish also get their frame size and a start x from -499 to 0, so
         * they enter from the left. Their y bands are 200-399 for red, 500-699 for yellow and
         * 800-999 for brown. speed is the x step in pixels per move.
         */
        private void init() {
            switch (type) {
                case FISH_TYPE_BLUE:
                    speed = 30;
                    break;
                case FISH_TYPE_YELLOW:
                    speed = 30;
                    bitmap_w = yellowFishes[0].getWidth();
                    bitmap_h = yellowFishes[0].getHeight();
                    point = new Point(-mRandom.nextInt(500), 500 + mRandom.nextInt(200));
                    break;
                case FISH_TYPE_RED:
                    speed = 20;
                    bitmap_w = redFishes[0].getWidth();
                    bitmap_h = redFishes[0].getHeight();
                    point = new Point(-mRandom.nextInt(500), 200 + mRandom.nextInt(200));
                    break;
                case FISH_TYPE_BROWN:
                    speed = 40;
                    bitmap_w = brownFishes[0].getWidth();
                    bitmap_h = brownFishes[0].getHeight();
                    point = new Point(-mRandom.nextInt(500), 800 + mRandom.nextInt(200));
                    break;
                case FISH_TYPE_NAVY_BLUE:
                    speed = 20;
                    break;
            }
        }

        private boolean isClick() {
            // A tap hits when it lies within half the frame size of the centre on both axes. For
            // example, a 100 x 60 frame at (300, 400) is hit by a tap at (340, 420), since 40 <=
            // 50 and 20 <= 30.
            return Math.abs(touchPoint.x - point.x) <= bitmap_w / 2 && Math.abs(touchPoint.y - point.y) <= bitmap_h / 2;
        }


    }

    /**
     * Static because it needs nothing from the view; status is the frame index into bombBitmaps
     * and is advanced by the logic loop.
     */
    static class BombBean {
        private int   status = 0;
        private Point point;

    }
}
