/*
 * Hosts one content view in its own overlay window and moves that window with the finger.
 * dispatchTouchEvent consumes every event, records where the finger grabbed the view, and feeds
 * target coordinates to PositionHandler. Each PositionHandler message clamps the target into
 * screenBounds, writes it to layoutParams, and re-posts itself 10 ms later until the press ends.
 * When a drag is released, a ValueAnimator glides the window to an edge chosen by moveDirection
 * and MoveListener gets the destination; a plain tap becomes performClick calls on the views under
 * the finger. refreshPosition rebuilds screenBounds from display metrics and status bar height on
 * size and configuration changes and re-places the window.
 */
package com.caldazo.walkr.view;

import com.caldazo.walkr.util.DensityUtil;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * 支持拖动/移到边界/点击事件等
 */
public class FloatingView extends FrameLayout {

    /**
     * CENTER pins the window to the display centre and starts no follow loop on press. DEFAULT
     * snaps to the nearer side edge, while LEFT, RIGHT and TOP snap to that edge. NONE keeps the
     * drop point and rescales it proportionally when the bounds change.
     */
    public enum MoveDirection {
        DIRECTION_CENTER, DIRECTION_DEFAULT, DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_TOP, DIRECTION_NONE
    }

    public interface MoveListener {

        /**
         * Called once per drag with the clamped destination, right after the glide animation
         * starts.
         */
        void onMoved(int x, int y);
    }

    /**
     * positionX and positionY are used only for DIRECTION_CENTER placement and the orientation
     * swap; refreshPosition sets them to the screen centre in that mode.
     */
    private int positionX = 0;
    private int positionY = 0;

    private final WindowManager windowManager;
    private final DisplayMetrics displayMetrics;
    /**
     * getLayoutParams returns this same object, so the view's layout params and the window's
     * parameters are one instance.
     */
    final WindowManager.LayoutParams layoutParams;

    private boolean clickable = false;
    private boolean draggable;
    private boolean dragging;
    private boolean longPressed;

    /**
     * Starts at 0, so the first configuration change reporting any orientation swaps positionX and
     * positionY.
     */
    private int orientation;
    private float rawX;
    private float rawY;
    private float downRawX;
    private float downRawY;
    /**
     * The finger's offset inside the view at press time. The window's top-left follows the raw
     * finger position minus this offset, which keeps the grab point under the finger.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Identifies the current gesture; move and release events from a different gesture are
     * ignored.
     */
    private long downTime;

    private View contentView;
    private final PositionHandler positionHandler;
    private LongPressHandler delayHandler;
    private MoveListener moveListener;
    private MoveDirection moveDirection;

    /**
     * Allowed range for the window's top-left corner, not the screen itself. Left is 0, top is the
     * status bar height, and right and bottom are the display size minus the window size.
     */
    private final Rect screenBounds;
    private ValueAnimator animator;

    public FloatingView(Context context) {
        this(context, null);
    }

    public FloatingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);

        layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        // Android 8.0 and later do not accept the older system window types from apps, so
        // TYPE_APPLICATION_OVERLAY is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ERROR;
        }
        // NOT_TOUCH_MODAL lets touches outside the window reach what lies beneath, and
        // NOT_FOCUSABLE keeps key input away from it. The two layout flags allow placement at any
        // screen coordinate.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        // Top-left gravity makes layoutParams.x and y the window's top-left offset in screen
        // pixels, which all the position math here assumes.
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;

        positionHandler = new PositionHandler(this);
        delayHandler = new LongPressHandler(this);
        moveDirection = MoveDirection.DIRECTION_DEFAULT;
        screenBounds = new Rect();
        draggable = true;
    }

    @Override
    public WindowManager.LayoutParams getLayoutParams() {
        return layoutParams;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Every event returns true and super is never called, so children receive clicks only
        // through dispatchClickToChildren and performLongClick.
        if (getVisibility() != View.VISIBLE) {
            return true;
        }

        // Events are dropped only when both dragging and clicking are off. With either one on, all
        // the handling below runs, including tap dispatch on release.
        if (!draggable && !clickable) {
            return true;
        }

        rawX = event.getRawX();
        rawY = event.getRawY();
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // A new press stops a snap animation in progress, so the finger takes over from the
            // window's current spot.
            if (animator != null && animator.isStarted()) {
                animator.cancel();
                animator = null;
            }

            downRawX = rawX;
            downRawY = rawY;
            touchOffsetX = event.getX();
            touchOffsetY = event.getY();
            dragging = false;

            // The target is set to the current spot before the follow loop starts, so its first
            // message does not jump. Old MSG_MOVE messages are then cleared so only one loop runs.
            positionHandler.setTarget(getXByTouch(), getYByTouch());
            positionHandler.removeMessages(PositionHandler.MSG_MOVE);

            // 可拖动且不是居中模式时，开始跟随手指移动
            if (draggable && moveDirection != MoveDirection.DIRECTION_CENTER) {
                Message message = Message.obtain();
                message.what = PositionHandler.MSG_MOVE;
                message.arg1 = PositionHandler.VALUE_UPDATE;
                positionHandler.sendMessage(message);
            }

            delayHandler.removeMessages(LongPressHandler.MSG_LONG_PRESSED);
            // The long press fires after 1000 ms unless a release comes first, or a move event
            // arrives after dragging has begun.
            delayHandler.sendEmptyMessageDelayed(LongPressHandler.MSG_LONG_PRESSED, 1000);

            downTime = event.getDownTime();
        } else if (action == MotionEvent.ACTION_MOVE) {
            // This check runs before this event's slop test, so the long press is cancelled one
            // move event after dragging starts.
            if (dragging) {
                longPressed = false;
                delayHandler.removeMessages(LongPressHandler.MSG_LONG_PRESSED);
            }

            // 不是同一次按下的事件则忽略
            if (downTime != event.getDownTime()) {
                return true;
            }

            // The finger must move at least 8 dp, converted to pixels, along either axis before a
            // drag begins.
            float touchSlop = DensityUtil.dpToPx(8, getContext());

            // 如果滑动距离很短，就不考虑为位移会比较好一点
            if (dragging || Math.abs(rawX - downRawX) >= touchSlop || Math.abs(rawY - downRawY) >= touchSlop) {
                // When not draggable, passing the slop does nothing and dragging stays false, so
                // the release still counts as a tap.
                if (draggable) {
                    dragging = true;
                    // Only the target changes here; the window moves when PositionHandler's next
                    // message applies it.
                    positionHandler.setTarget(getXByTouch(), getYByTouch());
                }
            }
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // Read before the reset, so a release that ends a long press does not also fire a
            // click.
            boolean isLongPressed = longPressed;
            longPressed = false;

            delayHandler.removeMessages(LongPressHandler.MSG_LONG_PRESSED);

            // 不是同一次按下的事件则忽略
            if (downTime != event.getDownTime()) {
                return true;
            }

            positionHandler.removeMessages(PositionHandler.MSG_MOVE);
            if (dragging) {
                // The start point is the drop position clamped into screenBounds.
                int startX = Math.min(Math.max(screenBounds.left, getXByTouch()), screenBounds.right);
                int startY = Math.min(Math.max(screenBounds.top, getYByTouch()), screenBounds.bottom);
                int desX = startX;
                int desY = startY;
                if (moveDirection == MoveDirection.DIRECTION_DEFAULT) {
                    // Compares against the middle of the allowed x range. For example, with a 1080
                    // px display and a 120 px window, any x above 480 snaps right to 960,
                    // otherwise left to 0.
                    boolean isRight = startX > (displayMetrics.widthPixels - getWidth()) / 2;
                    desX = isRight ? screenBounds.right : screenBounds.left;
                } else if (moveDirection == MoveDirection.DIRECTION_LEFT) {
                    desX = screenBounds.left;
                } else if (moveDirection == MoveDirection.DIRECTION_RIGHT) {
                    desX = screenBounds.right;
                } else if (moveDirection == MoveDirection.DIRECTION_TOP) {
                    desY = screenBounds.top;
                }
                desX = Math.min(Math.max(screenBounds.left, desX), screenBounds.right);
                desY = Math.min(Math.max(screenBounds.top, desY), screenBounds.bottom);
                // y is set to the destination at once. The listener receives both start and end
                // points for the 400 ms animation over the values 0 to 100.
                layoutParams.y = desY;

                animator = ValueAnimator.ofFloat(0, 100);
                animator.addUpdateListener(new WindowMoveAnimatorListener(this, startX, desX, startY, desY));
                animator.setDuration(400);
                animator.start();
                // Gesture fields are reset so the next press starts from a clean state.
                dragging = false;
                touchOffsetX = 0;
                touchOffsetY = 0;
                downRawX = 0;
                downRawY = 0;
                if (moveListener != null) {
                    moveListener.onMoved(desX, desY);
                }
            } else if (!isLongPressed) {
                // Raw screen coordinates are passed because isPointInView compares against
                // getLocationOnScreen.
                dispatchClickToChildren(contentView, event.getRawX(), event.getRawY());
            }
        }

        return true;
    }

    /**
     * Failures such as updating a view not currently added to the window manager are swallowed, so
     * position updates before attach or after removal do not throw.
     */
    public void updateWindowLayout() {
        try {
            windowManager.updateViewLayout(this, layoutParams);
        } catch (Throwable ignored) {
        }
    }

    public int getPositionX() {
        return positionX;
    }

    public int getPositionY() {
        return positionY;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // refreshPosition runs on every configuration change, whether or not the orientation
        // changed.
        super.onConfigurationChanged(newConfig);
        // 方向变化时交换记录的坐标
        int newOrientation = newConfig.orientation;
        if (newOrientation != orientation) {
            orientation = newOrientation;
            int temp = positionX;
            positionX = positionY;
            positionY = temp;
        }

        refreshPosition();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the animator's listeners stops an animation that is still running from moving a
        // detached window.
        if (animator != null) {
            animator.removeAllUpdateListeners();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // screenBounds depends on the window size, so a size change recomputes the bounds and the
        // position.
        refreshPosition();
    }

    /**
     * Only one content view is held, and click dispatch starts from it.
     */
    public void setContentView(View contentView) {
        removeAllViews();
        addView(contentView);
        this.contentView = contentView;
    }

    public void setDraggable(boolean canDrag) {
        draggable = canDrag;
    }

    /**
     * This toggles FLAG_NOT_TOUCHABLE. When not clickable, the window gets no touches at all, so
     * dragging stops too even if draggable is true.
     */
    public void setIsClickable(boolean isClickable) {
        this.clickable = isClickable;
        if (clickable) {
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        } else {
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        updateWindowLayout();
    }

    public void setMoveDirection(MoveDirection moveDirection) {
        this.moveDirection = moveDirection;
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    private void refreshPosition() {
        if (animator != null && animator.isStarted()) {
            animator.cancel();
            animator = null;
        }

        // The old bounds size is captured before screenBounds is rebuilt, so the NONE branch can
        // rescale from the old range to the new one.
        int screenWidth = screenBounds.width();
        int screenHeight = screenBounds.height();
        // Display metrics are reread here, so after rotation the new width and height are used.
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int windowWidth = this.getWidth();
        int windowHeight = this.getHeight();
        int widthPixels = displayMetrics.widthPixels;
        int heightPixels = displayMetrics.heightPixels;

        Context context = this.getContext();
        // The status bar height from the platform dimen becomes the top bound, keeping the window
        // below the bar.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);
        screenBounds.set(0, statusBarHeight, widthPixels - windowWidth, heightPixels - windowHeight);

        // On the first call the old bounds are empty, so old equals new and the proportional
        // rescale leaves the position unchanged.
        if (screenWidth == 0 || screenHeight == 0) {
            screenWidth = screenBounds.width();
            screenHeight = screenBounds.height();
        }

        if (moveDirection == MoveDirection.DIRECTION_CENTER) {
            positionX = widthPixels / 2;
            positionY = heightPixels / 2;
            // Centres the window on the display. For example, a 1080x1920 display with a 200x100
            // window gives x = 440 and y = 910.
            layoutParams.x = positionX - windowWidth / 2;
            layoutParams.y = positionY - windowHeight / 2;
        } else if (moveDirection == MoveDirection.DIRECTION_DEFAULT) {
            // 移动到最近的边上
            if (layoutParams.x > (widthPixels - windowWidth) / 2) {
                layoutParams.x = screenBounds.right;
            } else {
                layoutParams.x = screenBounds.left;
            }
        } else if (moveDirection == MoveDirection.DIRECTION_LEFT) {
            // 移动到左边
            layoutParams.x = screenBounds.left;
        } else if (moveDirection == MoveDirection.DIRECTION_RIGHT) {
            // 移动到右边
            layoutParams.x = screenBounds.right;
        } else if (moveDirection == MoveDirection.DIRECTION_TOP) {
            // 移动到顶部
            layoutParams.y = screenBounds.top;
        } else {
            // 按新的范围按比例调整位置
            layoutParams.x = (int) (layoutParams.x * screenBounds.width() / (float) screenWidth + 0.5f);
            // The rescaled value is clamped into the new range. For example, x 480 with an old
            // range width of 960 and a new width of 1800 gives 900 before clamping.
            layoutParams.x = Math.min(Math.max(screenBounds.left, layoutParams.x), screenBounds.right);
            layoutParams.y = (int) (layoutParams.y * screenBounds.height() / (float) screenHeight + 0.5f);
            layoutParams.y = Math.min(Math.max(screenBounds.top, layoutParams.y), screenBounds.bottom);
        }
        updateWindowLayout();
    }

    /**
     * Holds the view weakly so a pending delayed message does not keep the view reachable.
     */
    private static class LongPressHandler extends Handler {

        private static final int MSG_LONG_PRESSED = 0;

        private WeakReference<FloatingView> viewRef;

        LongPressHandler(FloatingView view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            FloatingView view = viewRef.get();
            // If the view has been collected, queued long-press messages are dropped.
            if (view == null) {
                removeMessages(MSG_LONG_PRESSED);
                return;
            }

            triggerLongPress(view);
        }
    }

    /**
     * Marks the press as long so the release will not click, then long-clicks each direct child;
     * after setContentView that is the single content view.
     */
    static void triggerLongPress(FloatingView view) {
        view.longPressed = true;
        for (int i = 0; i < view.getChildCount(); i++) {
            View childAt = view.getChildAt(i);
            childAt.performLongClick();
        }
    }

    /**
     * The follow loop: each message applies the latest target, then schedules the next message 10
     * ms later.
     */
    private static class PositionHandler extends Handler {

        private static final int MSG_MOVE = 0x01;
        private static final int VALUE_MOVE = 0x02;
        private static final int VALUE_UPDATE = 0x01;

        private final WeakReference<FloatingView> viewRef;
        private float targetX;
        private float targetY;

        PositionHandler(FloatingView view) {
            viewRef = new WeakReference<>(view);
        }

        public void setTarget(float targetX, float targetY) {
            this.targetX = targetX;
            this.targetY = targetY;
        }

        @Override
        public void handleMessage(Message msg) {
            FloatingView view = viewRef.get();
            if (view == null) {
                removeMessages(MSG_MOVE);
                return;
            }

            Rect screenBounds = view.screenBounds;
            // Targets are truncated to int and clamped, so the window stays within the allowed
            // range and below the status bar.
            view.layoutParams.x = Math.min(Math.max(screenBounds.left, (int) targetX), screenBounds.right);
            view.layoutParams.y = Math.min(Math.max(screenBounds.top, (int) targetY), screenBounds.bottom);
            view.updateWindowLayout();

            Message message = Message.obtain();
            message.what = MSG_MOVE;
            message.arg1 = VALUE_MOVE;
            long time = SystemClock.uptimeMillis();
            // Re-posts every time. The loop stops when a release or a new press removes MSG_MOVE,
            // or when the view is gone.
            sendMessageAtTime(message, time + 10);
        }
    }

    /**
     * Bounds test in screen coordinates using the measured size, with all four edges inclusive.
     */
    private boolean isPointInView(View view, int touchX, int touchY) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        return touchY >= top && touchY <= bottom && touchX >= left && touchX <= right;
    }

    /**
     * If the view under the point handles the click, the search ends. Otherwise each child under
     * the point is clicked, and for a child group that does not handle it, each of its children is
     * searched recursively. Several sibling views under the same point can therefore all be
     * clicked.
     */
    private void dispatchClickToChildren(View view, float touchRawX, float touchRawY) {
        int x = (int) touchRawX;
        int y = (int) touchRawY;

        // 如果在这个布局的范围内且点击已被处理就直接返回，不再向下执行
        if (isPointInView(view, x, y)) {
            if (view.performClick()) return;
        }

        // A plain view that did not take the click ends the search.
        if (!(view instanceof ViewGroup)) return;

        // 循环查看每个child是否在范围内（双重循环）
        ViewGroup viewGroup = (ViewGroup) view;
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View childView = viewGroup.getChildAt(i);
            if (isPointInView(childView, x, y)) {
                if (childView.performClick()) continue;
                if (childView instanceof ViewGroup) {
                    ViewGroup childGroup = (ViewGroup) childView;
                    for (int j = 0; j < childGroup.getChildCount(); j++) {
                        dispatchClickToChildren(childGroup.getChildAt(j), touchRawX, touchRawY);
                    }
                }
            }
        }
    }

    /**
     * Window position that keeps the grab point under the finger. For example, raw x 500 with the
     * press 40 px into the view gives x 460; getYByTouch works the same way.
     */
    private int getXByTouch() {
        return (int) (rawX - touchOffsetX);
    }

    private int getYByTouch() {
        return (int) (rawY - touchOffsetY);
    }
}
