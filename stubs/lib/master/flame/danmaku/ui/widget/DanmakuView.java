// Stand-in for DanmakuFlameMaster (bilibili, not served): the view. prepare() takes the parser's danmakus and reports
// prepared(); after start() each danmaku is drawn from its time on, scrolling right to left across the
// view on the line rows the context allows, and danmakuShown() is called once for it.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.IDanmakus;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DanmakuView extends View {
    private static final long DURATION = 4000;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final DanmakuTimer timer = new DanmakuTimer();
    private final Set<BaseDanmaku> shown = new HashSet<>();
    private DrawHandler.Callback callback;
    private DanmakuContext context;
    private IDanmakus danmakus = new Danmakus();
    private long startedAt = -1;
    private boolean drawingCache;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        this.context = context;
        IDanmakus parsed = parser.getDanmakus();
        if (parsed != null) danmakus = parsed;
        post(() -> {
            if (callback != null) callback.prepared();
        });
    }

    /**
     * Empty in this stub; DanmakuFlameMaster draws a frame-rate readout on the view when this is
     * true.
     */
    public void showFPS(boolean show) {
    }

    /**
     * Only stored in this stub, and onDraw never reads it; the library draws danmakus through
     * bitmap caches when this is enabled.
     */
    public void enableDanmakuDrawingCache(boolean enable) {
        drawingCache = enable;
    }

    public void start() {
        startedAt = SystemClock.uptimeMillis();
        invalidate();
    }

    public long getCurrentTime() {
        return startedAt < 0 ? 0 : SystemClock.uptimeMillis() - startedAt;
    }

    public void release() {
        startedAt = -1;
        callback = null;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        danmakus.addItem(danmaku);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (startedAt < 0) return;
        long now = getCurrentTime();
        timer.currMillisecond = now;
        if (callback != null) callback.updateTimer(timer);
        // onDraw reads only the text scale, the scroll speed and the scroll line limit; it ignores
        // the style, duplicate merging, overlapping and the cache stuffer, which
        // DanmakuFlameMaster applies.
        float scale = context == null ? 1f : context.scaleTextSize;
        float speed = context == null ? 1f : context.scrollSpeedFactor;
        Integer maxLines = context == null ? null : context.maximumLines.get(BaseDanmaku.TYPE_SCROLL_RL);
        List<BaseDanmaku> items = danmakus.items();
        int row = 0;
        boolean pending = false;
        for (BaseDanmaku d : items) {
            long age = now - d.getTime();
            if (age < 0) { pending = true; continue; }
            if (age > DURATION / speed) continue;
            pending = true;
            paint.setTextSize(d.textSize * scale);
            paint.setColor(d.textColor);
            String text = d.text == null ? "" : d.text.toString();
            float width = paint.measureText(text);
            float x = getWidth() - (getWidth() + width) * age * speed / DURATION;
            float lineHeight = paint.getTextSize() + 2 * d.padding;
            int line = maxLines == null ? row : row % Math.max(1, maxLines);
            canvas.drawText(text, x, lineHeight * (line + 1) - d.padding, paint);
            row++;
            if (shown.add(d) && callback != null) callback.danmakuShown(d);
        }
        if (pending) postInvalidateOnAnimation();
        else if (callback != null) callback.drawingFinished();
    }
}
