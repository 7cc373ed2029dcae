/*
 * Draws a nine-point pattern pad and records the order in which a finger joins its points.
 * onMeasure makes the view square and lays out nine LockPoint cells in a 3 by 3 grid. Touches
 * select cells, append each one's index to pattern and link the previous cell to it through its
 * current index. onDraw draws every point, walks that chain from firstCell to draw the joined
 * lines, and adds a trailing line to the finger. Release notifies the host context, and the next
 * touch clears the pad.
 */
package com.drarivik.mPrivacy.myView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.drarivik.mPrivacy.R;

public class NinePointLineView extends View
{
    Paint shadowPaint = new Paint();
  
    Paint linePaint = new Paint();
  
    Paint textPaint = new Paint();
  
    /**
     * Both images are decoded when the view is constructed; their half widths let layoutCells
     * centre the unselected image inside the slot the selected one fills.
     */
    Bitmap unselectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.unselect);   
    int unselectedHalf = unselectedBitmap.getWidth() / 2;
    
    Bitmap selectedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.selected1);  
    int selectedWidth = selectedBitmap.getWidth();
    int selectedHalf = selectedWidth / 2;
    
    int viewWidth;
  
    int viewHeight;
  
    /**
     * Entries stay null until a measure with a nonzero width; each such measure replaces all nine
     * with new LockPoint objects, and drawCells skips any null entry.
     */
    LockPoint[] cells = new LockPoint[9];
    
    /**
     * Cell hit by ACTION_DOWN; drawConnections starts its chain from here.
     */
    LockPoint firstCell = null;
    
    /**
     * Finger position during a move, zeroed on release; together with currentX and currentY it
     * places the trailing line.
     */
    int touchY;
  
    int touchX;
  
    /**
     * True once a gesture has hit a cell; only then does release notify the host.
     */
    boolean hasTouched = false;

  
    /**
     * Set on release; the next event clears the pad and is refused.
     */
    boolean finished = false;

    /**
     * Indices of the joined cells in order, one character each, so its last character names the
     * cell joined most recently.
     */
    public StringBuffer pattern = new StringBuffer();
  
    /**
     * Anchor of the trailing line, taken from getRight and getBottom of the cell joined last;
     * zeroed on release.
     */
    private int currentX = 0;

    private int currentY = 0;

        
    private NinePointLineView(Context context)
    {
        super(context);
        setBackgroundColor(Color.argb(218, 19, 19, 19));//设置背景色
        initPaints();
            
    }
  
    public NinePointLineView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setBackgroundColor(Color.argb(218, 19, 19, 19));//设置背景色
        initPaints();
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        viewWidth = MeasureSpec.getSize(widthMeasureSpec);

        // Height is forced to the width and the width spec is passed for both dimensions, so the
        // view is always square.
        viewHeight = viewWidth;
        if (this.viewWidth != 0 && this.viewHeight != 0)//计算各点位置
        {
            if (cells != null){
                layoutCells(cells);
            }
        }
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
  
    @Override
    protected void onDraw(Canvas canvas)
    {
        if (cells != null){
            drawCells(canvas);           
        }
        
        // A zero in any coordinate hides the trailing line, which is how ACTION_UP removes it.
        if (touchX != 0 && touchY != 0 && currentX != 0 && currentY != 0){
            drawSegment(canvas, currentX, currentY, touchX, touchY);        
        }
        super.onDraw(canvas);       
    }

    /**
     * Clears the selection and pattern, then re-applies the paint settings.
     */
    public final void reset(){
        clearCells();
        initPaints();
    }

    
    /**
     * After an up, the next touch only clears the old
     * pattern and returns false, so that whole gesture is ignored and a fresh touch must start the
     * next pattern.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean flag = true;
        if (event == null){   
            return false;
        }
        if(this.finished){
           this.clearCells();
           return false;
        }
        // Any exception in the handling below is swallowed and the event is still reported as
        // handled.
        try {
            flag = true;
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN:
                	int x = (int)event.getX();
                	int y = (int)event.getY();
                	// The first cell whose hit test passes is selected and becomes both the chain
                	// start and the line anchor.
                	for (LockPoint point : cells){
                		if (point.hitTest(x, y)) {
                			point.setSelected(true);
                			hasTouched = true;
                			firstCell = point;
                			currentX = point.getRight();
                			currentY = point.getBottom();
                            pattern.append(point.getInitialIndex());
                			break;
                		}  
                	}
                    // Repaints the square pad; its top is viewHeight minus viewWidth, which
                    // onMeasure makes 0.
                    invalidate(0, viewHeight - viewWidth, viewWidth, viewHeight);
                    break;
                    
                case MotionEvent.ACTION_UP://检查连接，取消线的显示
                    touchY = 0;
                    touchX = 0;
                    currentY = 0;
                    currentX = 0;
                    finished = true;
                    // The host context must implement ActionCallback; it is told only when the
                    // gesture hit at least one cell.
                    if(this.hasTouched){
                        ((ActionCallback)getContext()).onAction(); 
                        invalidate();
                    }
                    break;
                    
                case MotionEvent.ACTION_MOVE://动态加密连接
	                touchX = (int)event.getX();
	                touchY = (int)event.getY();
	                for (LockPoint point : cells){
	                    // Cells already selected are passed over, so moving back across a joined
	                    // cell adds nothing.
	                    if (point.hitTest(touchX, touchY) && !point.isSelected()){
                			point.setSelected(true);
                			currentX = point.getRight();
                			currentY = point.getBottom();
                            int patternLength = pattern.length();
                            if(patternLength != 0){
                                // Example: with pattern "04", moving onto cell 8 sets cells[4]'s
                                // current index to 8, giving the chain 0 to 4 to 8.
                                int itemIndex = pattern.charAt(patternLength - 1) - '0';
                                cells[itemIndex].setCurrentIndex(point.getInitialIndex());
                            }
                            pattern.append(point.getInitialIndex());                  
                            break;              			           		
                		}
                	}
                	invalidate(0, viewHeight - viewWidth, viewWidth, viewHeight);                 	
                	break;
            }
                
            flag = true;
        }
        catch (Exception e){ 
        }
        return flag;
    }
    
    /**
     * Repeats onTouchEvent's down, up and move handling without the finished check or the
     * exception guard.
     */
    private void handleTouch(MotionEvent event){

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            	int x = (int)event.getX();
            	int y = (int)event.getY();
            	for (LockPoint point : cells) {
            		if (point.hitTest(x, y)) {
            			point.setSelected(true);
            			this.hasTouched = true;
            			firstCell = point;
            			currentX = point.getRight();
            			currentY = point.getBottom();
                        pattern.append(point.getInitialIndex());                  
                        break;            			           		
            		}
            		
            	}           	
                invalidate(0, viewHeight - viewWidth, viewWidth, viewHeight); 
                break;
                
            case MotionEvent.ACTION_UP://检查连接，取消线的显示
            	touchY = 0;
            	touchX = 0;
                currentY = 0;
                currentX = 0;
                finished = true;
                if(this.hasTouched){
                    ((ActionCallback)getContext()).onAction();  
                    invalidate();
                }
                break;
                
            case MotionEvent.ACTION_MOVE://动态加密连接
                touchX = (int)event.getX();
                touchY = (int)event.getY();
                for (LockPoint point : cells){
                    if (point.hitTest(touchX, touchY) && !point.isSelected()){
                			point.setSelected(true);
                			currentX = point.getRight();
                			currentY = point.getBottom();
                            int patternLength = pattern.length();
                            if(patternLength != 0){
                                int itemIndex = pattern.charAt(patternLength - 1) - '0';
                                cells[itemIndex].setCurrentIndex(point.getInitialIndex());
                            }
                            pattern.append(point.getInitialIndex());                  
                            break;              			           		
                		}
                	}
                invalidate(0, viewHeight - viewWidth, viewWidth, viewHeight);       
                break;
        }
    }

    /**
     * Resets every cell's selection and link, empties pattern and clears both flags so a new
     * gesture can start.
     */
    private void clearCells(){
        if (cells != null){
            for (LockPoint cell : cells){
	            cell.setSelected(false);
                cell.setCurrentIndex(cell.getInitialIndex());
            }
            pattern.delete(0, pattern.length());
            finished = false;
            hasTouched = false;
            invalidate();  
        }
    }
    
    private void layoutCells(LockPoint[] points){
        int count = points.length;
        // Example: a 480 wide view with a 96 pixel selected image gets a margin of (480 - 288) / 4
        // = 48, so slots start at x 48, 192 and 336.
        int CELL_MARGIN = (viewWidth - selectedWidth * 3) / 4;
        int tempX = CELL_MARGIN;
        int tempY = (viewHeight - viewWidth) + CELL_MARGIN;
        // x and y centre the unselected image in its slot; with a 64 pixel unselected image the
        // first x is 48 + 48 - 32 = 64.
        int x = tempX + selectedHalf - unselectedHalf; 
        int y = tempY + selectedHalf - unselectedHalf; 
        for (int i = 0; i < count; i++) {
            // Indices 3 and 6 start the second and third rows, so cells are numbered left to
            // right, top to bottom.
            if (i == 3 || i == 6) {
                tempX = CELL_MARGIN;
                tempY += selectedWidth + CELL_MARGIN;
                x = tempX + selectedHalf - unselectedHalf; 
                y += selectedWidth + CELL_MARGIN; 
            }
            points[i] = new LockPoint(this, i, x, y, tempX, tempY);
            tempX += selectedWidth + CELL_MARGIN;
            x += selectedWidth + CELL_MARGIN; 
        }
                    
    }
  
    private void loadPrefs(Context context){
        PreferenceManager.getDefaultSharedPreferences(context);
        initPaints();
    }

    private void initPaints(){
        setupLine(linePaint);
        setupShadow(shadowPaint);
        initTextPaint();
    }
  
    private void initTextPaint() {
        textPaint.setTextSize(20.0F);
        textPaint.setColor(Color.WHITE);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.MONOSPACE);
    }
    
    private void setupShadow(Paint paint) {
        paint.setColor(Color.BLACK);//黑色线阴影
        paint.setStrokeWidth(unselectedBitmap.getWidth() / 4);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }
    
    private void setupLine(Paint paint)  {
        paint.setColor(Color.argb(255, 12, 99, 193));//线设置颜色
        paint.setStrokeWidth(unselectedBitmap.getWidth() / 4);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }
  
    /**
     * Every cell gets its unselected image first; lines and selected images are added only once a
     * gesture has a first cell, so selected images sit over the lines.
     */
    private void drawCells(Canvas canvas){
        for (LockPoint point : cells){
                if (point == null) continue;
                canvas.drawBitmap(unselectedBitmap, point.getUnselectedLeft(), point.getUnselectedTop(), null);
        }
        if(firstCell != null){
            drawConnections(canvas, firstCell);
            for (LockPoint point : cells){
                if (point != null && point.isSelected()){
                    canvas.drawBitmap(selectedBitmap, point.getLeft(), point.getTop(), null);
                }
            }  	
        }   
        
        return;
    }
  
    private void drawConnections(Canvas canvas, LockPoint point){
    	int i = 0;
        // Follows each cell's current index to the next joined cell until isIndexChanged reports
        // false, drawing a segment between their right-bottom anchors; for chain 0, 4, 8 it stops
        // at cell 8.
        for(LockPoint cell = point; cell.isIndexChanged();){
                i = cell.getCurrentIndex();
                drawSegment(canvas, cell.getRight(), cell.getBottom(), cells[i].getRight(), cells[i].getBottom());
                cell = cells[i];
        }        
        return;
    }
  
    /**
     * The shadow stroke is drawn first so the coloured line lies on top of it.
     */
    private void drawSegment(Canvas canvas, float startX, float startY, float stopX, float stopY)  {
        canvas.drawLine(startX, startY, stopX, stopY, shadowPaint);
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
    }

}
