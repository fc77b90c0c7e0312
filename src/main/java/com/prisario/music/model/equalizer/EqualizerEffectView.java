/*
 * Draws a five-band equalizer graph: five vertical ColorProgressBar children spaced evenly, a grid
 * of horizontal line segments behind them, a +15/0/-15 scale, level and frequency labels, and a
 * line through the bar thumbs. onLayout places the bars and fills the coordinate arrays that
 * dispatchDraw reads, then rebuilds the curve. Each bar change rebuilds the curve again and is
 * passed on to the listener set through setListener. getPreset and the level labels turn bar
 * progress into band levels through the EqualizerModel singleton; setPreset maps levels back to
 * progress.
 */
package com.prisario.music.model.equalizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.prisario.music.entity.EqualizerPreset;
import com.prisario.music.view.ColorProgressBar;
import com.prisario.music.view.OnBarChangeListener;
import com.istore.samsung.music.player.pro.R;
import com.lb.library.DensityUtil;

/**
 * 自定义均衡器效果视图: 图表 增加滑动条可调节均衡器
 */
public class EqualizerEffectView extends ViewGroup implements OnBarChangeListener {

    /**
     * Fixed label text, one per bar; it is not read from the equalizer.
     */
    private final String[] bandNames;
    /**
     * getPreset and setPreset address bars 0 to 4 directly, so they depend on this count.
     */
    private final int bandCount = 5;

    private int textColor = 0xff99989b;
    private int gridColor = 0x1c5b5a5e;

    private int curveColor = 0xff4c4b50;

    /** 滑动条 */
    private ColorProgressBar bars[] = new ColorProgressBar[bandCount];
    /** 滑动条级别 */
    private String[] bandLevelTexts;
    /** 表格 */
    private float[] gridLines = new float[6 * 3 * 4];
    /** 表格Y轴标题 */
    private float[] graphLabelY = new float[5];
    /** 表格X轴标题 */
    private float[] gridLabelX;

    private Path curvePath = new Path();

    private Paint textPaint;
    private Paint gridPaint;
    private Paint curvePaint;

    private OnBarChangeListener listener;

    /**
     * 更新曲线
     * 
     * @param width
     *            : 图表宽度
     * @param height
     *            ：图表高度
     */
    private void updateCurve(int width, int height) {
        // Before the first layout the view has no size, so the curve is left as it was until
        // onLayout provides one.
        if (width <= 0 || height <= 0) {
            return;
        }

        curvePath.reset();
        // The path starts at the left edge level with the first thumb, passes through the
        // horizontal centre of each bar at its thumb height, and ends at the right edge level with
        // the last thumb.
        curvePath.moveTo(0, bars[0].getThumbY());
        for (int i = 0; i < bandCount; i++) {
            // 获取级别
            bandLevelTexts[i] = String.valueOf(EqualizerModel.getInstance().getBandLevel(bars[i].getProgress()) / 100);
            curvePath.lineTo((bars[i].getLeft() + bars[i].getRight()) / 2, bars[i].getThumbY());
        }
        curvePath.lineTo(width, bars[bars.length - 1].getThumbY());

        // 重绘
        postInvalidate();
    }

    /**
     * 初始化滑动条
     * 
     * @param context
     *            : 上下文
     */
    private void initBars(Context context) {
        // Each bar is tagged with its band index, so a listener that receives only the bar can
        // tell which band moved.
        LayoutInflater inflater = LayoutInflater.from(context);
        for (int i = 0; i < bandCount; i++) {
            // 获取单个均衡器滑动条
            bars[i] = (ColorProgressBar) inflater.inflate(R.layout.equalizer_single_bar, null);
            bars[i].setTag(i);
            bars[i].setOnBarChangeListener(this);
            addView(bars[i]);
        }
    }

    /**
     * 构造函数
     * 
     * @param context
     *            : 上下文
     * @param attrs
     *            : 预置属性
     */
    public EqualizerEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);

        bandNames = new String[] { "60Hz", "230Hz", "910Hz", "1.4KHz", "3.6KHz" };
        bandLevelTexts = new String[bandCount];
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(textColor);
        textPaint.setTextSize(DensityUtil.sp2px(getContext(), 12f));
        
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(gridColor);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 1.5f));

        curvePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        curvePaint.setColor(curveColor);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setStrokeWidth(DensityUtil.dp2px(getContext(), 3f));

        initBars(context);
        // 最后一项是Y轴刻度标签的X坐标
        gridLabelX = new float[bandNames.length + 1];
    }

    /**
     * 生成一个均衡器预设对象
     * 
     * @return EqualizerPreset: 均衡器预设
     */
    public final EqualizerPreset getPreset() {
        // Only the five band levels are filled in from the current bar positions.
        EqualizerPreset preset = new EqualizerPreset();
        preset.band0 = EqualizerModel.getInstance().getBandLevel(bars[0].getProgress());
        preset.band1 = EqualizerModel.getInstance().getBandLevel(bars[1].getProgress());
        preset.band2 = EqualizerModel.getInstance().getBandLevel(bars[2].getProgress());
        preset.band3 = EqualizerModel.getInstance().getBandLevel(bars[3].getProgress());
        preset.band4 = EqualizerModel.getInstance().getBandLevel(bars[4].getProgress());

        return preset;
    }

    /**
     * 设置均衡器预设
     * 
     * @param preset：均衡器预设对象
     * @param range: 均衡器范围
     */
    public final void setPreset(EqualizerPreset preset, float range) {
        // Maps a level in -range..range to progress 0..1; with range 1500, a level of 750 gives
        // (750 + 1500) / 1500 / 2 = 0.75, -1500 gives 0 and 1500 gives 1. With range equal to the
        // model's half range, this reverses the mapping in EqualizerActions.setBandLevel.
        bars[0].setProgress((preset.band0 + range) / range / 2.0f);
        bars[1].setProgress((preset.band1 + range) / range / 2.0f);
        bars[2].setProgress((preset.band2 + range) / range / 2.0f);
        bars[3].setProgress((preset.band3 + range) / range / 2.0f);
        bars[4].setProgress((preset.band4 + range) / range / 2.0f);
    }

    /**
     * 滑动条发生改变
     */
    @Override
    public final void onBarChanged(ColorProgressBar b, boolean fromUser, float percentage) {
        // The curve is rebuilt before the change is passed on, so the graph follows the bar
        // whether or not an outside listener is set.
        updateCurve(getWidth(), getHeight());
        if (listener != null) {
            listener.onBarChanged(b, fromUser, percentage);
        }
    }

    /**
     * 设置监听器
     * 
     * @param listener
     *            ：滑动条视图改变监听器
     */
    public final void setListener(OnBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Paints the grid, labels and curve first and the children last through super, so the bars
     * draw over the graph. graphLabelY[3] is the level row, [4] the frequency row, and [0] to [2]
     * the scale marks placed at the last gridLabelX entry.
     */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        // 绘制背景
        canvas.drawLines(gridLines, gridPaint);
        for (int i = 0; i < bandNames.length; i++) {
            canvas.drawText(bandLevelTexts[i], gridLabelX[i], graphLabelY[3], textPaint);
        }
        for (int i = 0; i < bandNames.length; i++) {
            canvas.drawText(bandNames[i], gridLabelX[i], graphLabelY[4], textPaint);
        }
        canvas.drawText("15", gridLabelX[gridLabelX.length - 1], graphLabelY[0], textPaint);
        canvas.drawText("0", gridLabelX[gridLabelX.length - 1], graphLabelY[1], textPaint);
        canvas.drawText("-15", gridLabelX[gridLabelX.length - 1], graphLabelY[2], textPaint);
        canvas.drawPath(curvePath, curvePaint);

        super.dispatchDraw(canvas);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Bars are 30dp wide with equal gaps; for example, a 600px width and 90px bars give a gap
        // of (600 - 450) / 6 = 25px. Bar i then starts at 25(i+1) + 90i, so bar 0 spans 25 to 115
        // and bar 4 spans 485 to 575.
        int width = r - l;
        int height = b - t;
        int barWidth = DensityUtil.dp2px(getContext(), 30);
        int barMargin = (width - bandCount * barWidth) / (bandCount + 1);
        // This height is reserved above and below the bars for the two label rows.
        int graphLabelHeight = DensityUtil.getTextHeight(this.textPaint) + DensityUtil.dp2px(getContext(), 20);

        int top = graphLabelHeight;
        int bottom = height - graphLabelHeight;

        for (int i = 0; i < bandCount; i++) {
            int left = barMargin * (i + 1) + barWidth * i;
            bars[i].layout(left, top, left + barWidth, bottom);
            gridLabelX[i] = left + barWidth / 2.0f;
        }

        // 重新设置网格, 网格上下两端与滑动条的轨道对齐
        float trackInset = (barWidth - bars[0].getPaddingLeft() - bars[0].getPaddingRight()) / 2;
        float gridTop = top + trackInset;
        // Half the track span, so rows 0, 1 and 2 fall at the top, middle and bottom, matching the
        // 15, 0 and -15 marks.
        final float gridHeight = (bottom - top) / 2.0f - trackInset;
        float shortLine = barMargin / 4;
        float longLine = barMargin;

        // gridLines holds 3 rows of 6 segments, 4 floats each in drawLines order (x0, y0, x1, y1),
        // with row j starting at index 24j. Segments 1 to 4 fill each gap between neighbouring
        // bars exactly, because bar i-1 ends at (barWidth + barMargin) * i. Segments 0 and 5 are
        // quarter-gap stubs touching the outer bars, which leaves room on the left for the scale
        // labels.
        for (int i = 0; i < 6; i++) {
            for (int j = 0; j < 3; j++) {
                int index = i * 4 + j * 4 * 6;
                // 设置当前Y轴表格位置
                gridLines[index + 1] = gridTop + j * gridHeight;
                gridLines[index + 3] = gridLines[index + 1];
                //初始化X轴网格
                if (i == 0) {
                    gridLines[index] = longLine - shortLine;
                    gridLines[index + 2] = gridLines[index] + shortLine;
                } else if (i == 5) {
                    gridLines[index + 2] = width - (longLine - shortLine);
                    gridLines[index] = gridLines[index + 2] - shortLine;
                } else {
                    gridLines[index] = (barWidth + barMargin) * i;
                    gridLines[index + 2] = gridLines[index] + longLine;
                }

            }
        }

        // Places each scale baseline one text height below its grid row, so the text sits just
        // under the line.
        graphLabelY[0] = DensityUtil.getTextHeight(this.textPaint) + gridTop;
        graphLabelY[1] = graphLabelY[0] + gridHeight;
        graphLabelY[2] = graphLabelY[0] + 2 * gridHeight;
        // The level row is positioned from the middle of the top strip, and the frequency row from
        // the middle of the bottom strip.
        graphLabelY[3] = DensityUtil.getBaseline(this.textPaint, graphLabelHeight / 2);
        graphLabelY[4] = DensityUtil.getBaseline(this.textPaint, height - graphLabelHeight / 2);
        // Centres the scale labels in the open part of the first gap, left of the stub segment
        // that begins at three quarters of a gap.
        gridLabelX[gridLabelX.length - 1] = longLine / 2.0f;

        // Runs last because the curve reads the bar positions just laid out.
        updateCurve(width, height);
    }
}
