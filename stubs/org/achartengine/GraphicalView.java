/*
 * Stand-in for the achartengine charting library (a renderer), which no registry serves. It holds
 * only the members that this project calls, and draws plainly.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import org.achartengine.model.CategorySeries;
import org.achartengine.model.SeriesSelection;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.DefaultRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Draws an XY chart (points joined by lines, or bars) or a pie, and remembers the last touch so
 * that a click listener can ask which point lies under it. Each distinct x of an XY chart gets an
 * equal slot along the axis, labelled below it.
 */
public class GraphicalView extends View {
	private static final float PAD = 8;

	private final XYMultipleSeriesDataset mDataset;
	private final CategorySeries mCategories;
	private final DefaultRenderer mRenderer;
	private final boolean mBars;
	private final String mFormat;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float mTouchX = -1;
	private float mTouchY = -1;

	GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer,
			boolean bars, String format) {
		super(context);
		mDataset = dataset;
		mCategories = null;
		mRenderer = renderer;
		mBars = bars;
		mFormat = format;
	}

	GraphicalView(Context context, CategorySeries categories, DefaultRenderer renderer) {
		super(context);
		mDataset = null;
		mCategories = categories;
		mRenderer = renderer;
		mBars = false;
		mFormat = null;
	}

	public void repaint() {
		postInvalidate();
	}

	/**
	 * The series and point drawn under the last touch, or null where none is.
	 */
	public SeriesSelection getCurrentSeriesAndPoint() {
		for (Shape shape : layoutShapes()) {
			if (shape.contains(mTouchX, mTouchY)) {
				return shape.selection;
			}
		}
		return null;
	}

	/**
	 * Only records where a press lands, for getCurrentSeriesAndPoint, and never pans or zooms.
	 * This differs from achartengine, whose view pans on drag and zooms on pinch when the renderer
	 * enables them, as it does by default.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			mTouchX = event.getX();
			mTouchY = event.getY();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * No legend and no y-axis labels are drawn here, whatever the renderer says. achartengine
	 * draws a legend when the renderer shows one, and it labels the y axis.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (mRenderer instanceof XYMultipleSeriesRenderer
				&& ((XYMultipleSeriesRenderer) mRenderer).getMarginsColor() != 0) {
			canvas.drawColor(((XYMultipleSeriesRenderer) mRenderer).getMarginsColor());
		}
		RectF area = plotArea();
		mPaint.setColor(mRenderer.getLabelsColor());
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setTextSize(mRenderer.getChartTitleTextSize());
		canvas.drawText(mRenderer.getChartTitle(), getWidth() / 2f, mRenderer.getMargins()[0] + PAD
				+ mRenderer.getChartTitleTextSize(), mPaint);
		List<Shape> shapes = layoutShapes();
		if (mDataset != null) {
			mPaint.setStyle(Paint.Style.STROKE);
			canvas.drawLine(area.left, area.bottom, area.right, area.bottom, mPaint);
			drawLines(canvas, shapes);
		}
		mPaint.setTextSize(mRenderer.getLabelsTextSize());
		Set<Float> labelled = new HashSet<Float>();
		for (Shape shape : shapes) {
			mPaint.setColor(shape.color);
			mPaint.setStyle(Paint.Style.FILL);
			if (shape.sweep >= 0) {
				canvas.drawArc(shape.bounds, shape.start, shape.sweep, true, mPaint);
				double middle = Math.toRadians(shape.start + shape.sweep / 2);
				float radius = shape.bounds.width() / 3;
				mPaint.setColor(mRenderer.getLabelsColor());
				String text = shape.selection.getXRqValue();
				if (mRenderer.isDisplayValues()) {
					text += " " + format(shape.value);
				}
				canvas.drawText(text, shape.bounds.centerX() + (float) Math.cos(middle) * radius,
						shape.bounds.centerY() + (float) Math.sin(middle) * radius, mPaint);
			} else if (mBars) {
				canvas.drawRect(shape.bounds, mPaint);
			} else {
				// Every point is a filled dot of the renderer's point size, whatever PointStyle or
				// fill setting its series renderer holds. achartengine draws the chosen mark.
				canvas.drawCircle(shape.bounds.centerX(), shape.bounds.centerY(),
						((XYMultipleSeriesRenderer) mRenderer).getPointSize(), mPaint);
			}
			if (mDataset != null && labelled.add(shape.slotCenter)) {
				mPaint.setColor(mRenderer.getLabelsColor());
				canvas.drawText(shape.selection.getXRqValue(), shape.slotCenter,
						area.bottom + PAD + mRenderer.getLabelsTextSize(), mPaint);
			}
		}
	}

	private void drawLines(Canvas canvas, List<Shape> shapes) {
		if (mBars) {
			return;
		}
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			Path path = new Path();
			for (Shape shape : shapes) {
				if (shape.selection.getSeriesIndex() == s) {
					if (path.isEmpty()) {
						path.moveTo(shape.bounds.centerX(), shape.bounds.centerY());
					} else {
						path.lineTo(shape.bounds.centerX(), shape.bounds.centerY());
					}
				}
			}
			mPaint.setColor(seriesColor(s));
			mPaint.setStrokeWidth(((XYSeriesRenderer) mRenderer.getSeriesRendererAt(s)).getLineWidth());
			canvas.drawPath(path, mPaint);
		}
		mPaint.setStrokeWidth(0);
	}

	private RectF plotArea() {
		int[] margins = mRenderer.getMargins();
		float title = mRenderer.getChartTitle().length() > 0 ? mRenderer.getChartTitleTextSize() + PAD : 0;
		float labels = mRenderer.getLabelsTextSize() + 2 * PAD;
		return new RectF(margins[1] + PAD, margins[0] + title + PAD, getWidth() - margins[3] - PAD,
				getHeight() - Math.max(margins[2], labels));
	}

	private int seriesColor(int index) {
		return mRenderer.getSeriesRendererAt(index).getColor();
	}

	/**
	 * Where each point, bar or slice is drawn, in drawing order.
	 */
	private List<Shape> layoutShapes() {
		List<Shape> shapes = new ArrayList<Shape>();
		RectF area = plotArea();
		if (mCategories != null) {
			double total = 0;
			for (int i = 0; i < mCategories.getItemCount(); i++) {
				total += mCategories.getValue(i);
			}
			float radius = Math.min(area.width(), area.height()) / 2;
			RectF oval = new RectF(area.centerX() - radius, area.centerY() - radius,
					area.centerX() + radius, area.centerY() + radius);
			float angle = mRenderer.getStartAngle();
			for (int i = 0; i < mCategories.getItemCount(); i++) {
				Shape shape = new Shape(new SeriesSelection(0, i, i, mCategories.getCategory(i)),
						oval, seriesColor(i), mCategories.getValue(i));
				shape.start = angle;
				shape.sweep = total > 0 ? (float) (mCategories.getValue(i) / total * 360) : 0;
				angle += shape.sweep;
				shapes.add(shape);
			}
			return shapes;
		}
		TreeSet<Double> xs = new TreeSet<Double>();
		double minY = 0;
		double maxY = 0;
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			for (int p = 0; p < series.getItemCount(); p++) {
				xs.add(series.getX(p));
				minY = Math.min(minY, series.getY(p));
				maxY = Math.max(maxY, series.getY(p));
			}
		}
		List<Double> slots = new ArrayList<Double>(xs);
		float slot = area.width() / Math.max(1, slots.size());
		float barWidth = slot * 0.8f / Math.max(1, mDataset.getSeriesCount());
		float buffer = ((XYMultipleSeriesRenderer) mRenderer).getSelectableBuffer();
		for (int s = 0; s < mDataset.getSeriesCount(); s++) {
			XYSeries series = mDataset.getSeriesAt(s);
			for (int p = 0; p < series.getItemCount(); p++) {
				double x = series.getX(p);
				double y = series.getY(p);
				int k = slots.indexOf(x);
				float top = area.bottom - (float) ((y - minY) / (maxY > minY ? maxY - minY : 1)) * area.height();
				float zero = area.bottom - (float) (-minY / (maxY > minY ? maxY - minY : 1)) * area.height();
				// Points are placed by the rank of their x among the distinct x values, not in
				// proportion to x as on achartengine's scaled axis. For example, x values 1, 2 and
				// 10 land in three equally spaced slots.
				float center = area.left + slot * (k + 0.5f);
				RectF bounds;
				if (mBars) {
					float left = area.left + slot * k + slot * 0.1f + barWidth * s;
					bounds = new RectF(left, Math.min(top, zero), left + barWidth, Math.max(top, zero));
				} else {
					bounds = new RectF(center - buffer, top - buffer, center + buffer, top + buffer);
				}
				Shape shape = new Shape(new SeriesSelection(s, p, x, xLabel(x)), bounds, seriesColor(s), y);
				shape.slotCenter = center;
				shapes.add(shape);
			}
		}
		return shapes;
	}

	private String xLabel(double x) {
		String label = ((XYMultipleSeriesRenderer) mRenderer).getXTextLabel(x);
		if (label != null) {
			return label;
		}
		return mFormat != null ? new SimpleDateFormat(mFormat).format(new Date((long) x)) : format(x);
	}

	private static String format(double value) {
		return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
	}

	/**
	 * A point's touch area, a bar, or a pie slice (sweep 0 or more) with its oval.
	 */
	private static class Shape {
		final SeriesSelection selection;
		final RectF bounds;
		final int color;
		final double value;
		float start;
		float sweep = -1;
		float slotCenter;

		Shape(SeriesSelection selection, RectF bounds, int color, double value) {
			this.selection = selection;
			this.bounds = bounds;
			this.color = color;
			this.value = value;
		}

		boolean contains(float x, float y) {
			if (sweep < 0) {
				return bounds.contains(x, y);
			}
			float dx = x - bounds.centerX();
			float dy = y - bounds.centerY();
			if (Math.hypot(dx, dy) > bounds.width() / 2) {
				return false;
			}
			double angle = Math.toDegrees(Math.atan2(dy, dx)) - start;
			return ((angle % 360) + 360) % 360 < sweep;
		}
	}
}
