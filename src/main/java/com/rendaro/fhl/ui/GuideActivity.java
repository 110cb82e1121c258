/*
 * Shows five full-screen pictures in a ViewPager with a dot indicator, plus a round image the user
 * turns with one finger to move between them. Each touch event becomes an angle around that
 * image's centre. The change since the previous event is added to currentAngle, a rotated copy of
 * the base bitmap is shown, and doAction maps the angle to a page. Tapping a picture sets a result
 * Intent with a url extra chosen by its index and finishes. initUIComponent sets up the wheel and
 * its touch handling; processLogic builds and attaches the pages.
 */
package com.rendaro.fhl.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.rendaro.fhl.R;
import com.rendaro.fhl.base.BaseActivity;
import com.rendaro.fhl.comm.http.HttpListener;
import com.rendaro.fhl.ui.adapter.GuideAdapter;

import java.util.ArrayList;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONObject;

public class GuideActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager vpGuide;
    private GuideAdapter guideAdapter;
    /**
     * Filled by createImageViews with one ImageView per picture, in imageIds order, before the
     * list is handed to the adapter.
     */
    private List<View> views = new ArrayList<>();
    private List<Integer> imageIds = new ArrayList<>(5);
    private CircleIndicator indicator;// 小圆点
    /**
     * Number of pages doAction divides the full turn into; set to 5 to match the five pictures.
     */
    private int pageSize; // 指定总共有几页
    private ImageView im_v_fxp;
    private Bitmap baseBitmap;
    /**
     * After the first move this holds the angle of the previous touch event, not of the press, so
     * each move adds only its own step.
     */
    private float mouseDownAngleReg;//鼠标按下点相对于中心点的夹角
    private float currentAngle;
    private int buttonWidth, buttonHeight;//旋转按钮的宽高
    private boolean isDown;
    private boolean isMove;

    @Override
    protected int getLayoutResId() {
        return R.layout.guide_activity;
    }

    @Override
    protected void initUIComponent() {
        vpGuide = findViewById(R.id.guide_vp);
        // With five pages a limit of 10 keeps every page attached, so none is destroyed and
        // rebuilt while the wheel jumps across them.
        vpGuide.setOffscreenPageLimit(10); // 设置缓存的页面数量
        indicator = findViewById(R.id.guide_indicator);

        im_v_fxp = findViewById(R.id.im_v_fxp);
        // Unrotated original; bitmapRotate always draws from this, so repeated rotations do not
        // stack up or lose quality.
        baseBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.fxp);
        im_v_fxp.setImageBitmap(baseBitmap);
        currentAngle = 0;
        mouseDownAngleReg = 0;
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        im_v_fxp.setOnTouchListener(new View.OnTouchListener() {
            //事件处理，参数v是被监听的View，参数event是系统传来的Motionevent对象
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Read on every event because calcAngle needs the view's current centre.
                buttonWidth = im_v_fxp.getWidth();
                buttonHeight = im_v_fxp.getHeight();
                //获取当前产生事件的操作,如ACTION_DOWN等，所有事件定义在Motionevent中
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isDown = true;
                        //获取点击位置相对于View的横坐标与纵坐标，并转化成角度
                        float xDown = event.getX();
                        float yDown = event.getY();
                        mouseDownAngleReg = calcAngle(xDown, yDown);
                        break;
                    // No break: a cancel falls into the ACTION_UP case, and both only log.
                    case MotionEvent.ACTION_CANCEL:
                        System.out.println("ACTION_CANCEL");
                    case MotionEvent.ACTION_UP:
                        if(isDown&&isMove){
                            System.out.println("ACTION_UP");
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isMove = true;
                        float xMove = event.getX();
                        float yMove = event.getY();
                        float angleMove = calcAngle(xMove, yMove);
                        //增量
                        float angleIncreased = angleMove - mouseDownAngleReg;
                        // calcAngle jumps by 360 where the touch crosses the positive x-axis (and
                        // gives -90 straight above the centre): take the short way round
                        if (angleIncreased > 180) {
                            // E.g. a move from 5 to 350 degrees gives 345, which becomes -15 here;
                            // from 350 to 5 gives -345, which the next branch turns into 15.
                            angleIncreased -= 360;
                        } else if (angleIncreased < -180) {
                            angleIncreased += 360;
                        }
                        //更新鼠标处的角度值
                        mouseDownAngleReg = angleMove;
                        //更新当前角度
                        currentAngle = currentAngle + angleIncreased;
                        // kept in -180..180, which doAction maps to pages 0..4
                        if (currentAngle >= 180) {
                            // E.g. 175 plus a step of 10 gives 185, stored as -175.
                            currentAngle -= 360;
                        } else if (currentAngle < -180) {
                            currentAngle += 360;
                        }
                        im_v_fxp.invalidate();
                        System.out.println("ACTION_MOVE");
                        System.out.println("angleIncreased is "+angleIncreased);
                        System.out.println("currentAngle is "+currentAngle);
                        // Shows the wheel at the new angle, then doAction moves the pager to the
                        // page for that angle.
                        bitmapRotate(currentAngle);
                        doAction(currentAngle);
                        break;
                }
                // Returning true on ACTION_DOWN makes the view keep sending the MOVE and UP events
                // of the gesture to this listener.
                return true;
            }
        });
    }

    @Override
    protected void processLogic() {
        guideAdapter = new GuideAdapter();
        // Must run before setViews, since it is what fills the views list.
        createImageViews();
        guideAdapter.setViews(views);
        vpGuide.setAdapter(guideAdapter);
        vpGuide.getAdapter().notifyDataSetChanged();
        indicator.setViewPager(vpGuide);
    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void getExtraParams() {

    }

    /**
     * 创建图片视图
     */
    private void createImageViews() {

        imageIds.add(R.mipmap.road1);
        imageIds.add(R.mipmap.road2);
        imageIds.add(R.mipmap.road3);
        imageIds.add(R.mipmap.road4);
        imageIds.add(R.mipmap.road5);

        // Must equal the number of ids added above, since doAction splits the full turn into
        // pageSize pages.
        pageSize = 5; // 指定总共有几页

        int index = 0;
        for (int id : imageIds) {
            ImageView iv = new ImageView(this);
            // MATRIX draws the picture through the view's image matrix, which starts as identity,
            // so the picture is not scaled to fit.
            iv.setScaleType(ImageView.ScaleType.MATRIX);

            ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
            lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            iv.setLayoutParams(lp);
            iv.setImageResource(id);

            // The tag is the position 0..4 that onClick reads back to pick the url.
            iv.setTag(index++);
            iv.setOnClickListener(this);
            views.add(iv);
        }
    }

    //计算触点相对于按钮中心的角度

    private float calcAngle(float xTouch, float yTouch) {
        // Offsets from the view's centre; width and height are ints, so the halves are rounded
        // down. Screen y grows downward, so the angle grows clockwise.
        float x = xTouch - (buttonWidth / 2), y = yTouch - (buttonHeight / 2);
        double radian = 0;

        // Off the vertical axis the result is 0 up to under 360 degrees, e.g. x = 10, y = 10 gives
        // 45 and x = 10, y = -10 gives 315.
        if (x != 0) {
            float tan = Math.abs(y / x);
            if (x > 0) {
                if (y >= 0) {
                    radian = Math.atan(tan);
                } else {
                    radian = 2 * Math.PI - Math.atan(tan);
                }
            } else {
                if (y >= 0) {
                    radian = Math.PI - Math.atan(tan);
                } else {
                    radian = Math.PI + Math.atan(tan);
                }
            }
        } else {
            // On the vertical axis only 90 (below the centre) or -90 (above it, and at the exact
            // centre) is returned.
            if (y > 0) {
                radian = Math.PI / 2;
            } else {
                radian = -(Math.PI / 2);
            }
        }
        return (float) (radian * 180 / Math.PI);
    }


    /**
     * Made anti-aliased in initUIComponent and used only by bitmapRotate to draw the rotated
     * bitmap.
     */
    private Paint paint;//画笔

    /**
     * 图像旋转函数
     *
     * @param degrees 旋转角度，正值为顺时针旋转，负值为逆时针旋转，单位为角度
     */
    protected void bitmapRotate(final float degrees) {
        //根据原图的宽、高创建一个新图
        Bitmap afterBitmap = Bitmap.createBitmap(baseBitmap.getWidth(),
                baseBitmap.getHeight(), baseBitmap.getConfig());
        //为afterBitmap提供画布
        Canvas canvas = new Canvas(afterBitmap);
        //new一个矩阵
        Matrix matrix = new Matrix();
        //设置矩阵，参数degrees表示被旋转角度
        matrix.setRotate(degrees, baseBitmap.getWidth() / 2,
                baseBitmap.getHeight() / 2);
        //根据旋转后的矩阵，将原图映射到画布中
        canvas.drawBitmap(baseBitmap, matrix, paint);
        //讲画布显示到imageView中
        im_v_fxp.setImageBitmap(afterBitmap);
    }

    private void doAction(float angle){
        // Reads the field, which holds the same value the move handler passes in. Each page covers
        // 72 degrees: -180 gives 0, 0 gives (180 * 5) / 360 = 2, and 179.9 gives (int) 359.9 =
        // 359, then 1795 / 360 = 4.
        int pageIndex = (int) (currentAngle + 180) * pageSize / 360;
        System.out.print("currentAngle is "+currentAngle);
        System.out.print("pageIndex is "+pageIndex);
        vpGuide.setCurrentItem(pageIndex, true); // 跳转

        int pageWidth = vpGuide.getWidth();

        // 得到整个PageView的宽度
        int totalDistance = this.pageSize * pageWidth;

        // Maps the angle to 0..360 and then to a pixel offset across all pages, e.g. -90 with
        // 1000-pixel pages gives 270 * 5000 / 360 = 3750.
        int setDistance = (int) (angle < 0 ? angle + 360 : angle) * totalDistance / 360;

        System.out.println("setDistance is "+setDistance);
    }

    @Override
    public void onClick(View v) {

        // The tag set in createImageViews; indices 0 and 3 return the same url, as do 1 and 4, and
        // any other index leaves the screen open.
        int  index= (int) v.getTag();
        if (index == 0 ) {
            Intent intent = new Intent();
            intent.putExtra("url", "http://www.travel-guide.example/tourism/TapotDetail.jsp?id=2017070208384737");
            setResult(RESULT_OK,intent);
            finish();
        } else if (index == 1 ) {
            Intent intent = new Intent();
            intent.putExtra("url", "http://www.travel-guide.example/tourism/routeDetail.jsp?id=2017060515144636");
            setResult(RESULT_OK,intent);
            finish();
        } else if (index == 2 ) {
            Intent intent = new Intent();
            intent.putExtra("url", "http://www.travel-guide.example/tourism/routeDetail.jsp?id=2017062415264115");
            setResult(RESULT_OK,intent);
            finish();
        } else if (index == 3 ) {
            Intent intent = new Intent();
            intent.putExtra("url", "http://www.travel-guide.example/tourism/TapotDetail.jsp?id=2017070208384737");
            setResult(RESULT_OK,intent);
            finish();
        } else if (index == 4 ) {
            Intent intent = new Intent();
            intent.putExtra("url", "http://www.travel-guide.example/tourism/routeDetail.jsp?id=2017060515144636");
            setResult(RESULT_OK,intent);
            finish();
        }
    }

    /**
     * onParseFailed closes the screen with RESULT_OK and no data Intent, so the caller gets no url
     * extra; onParseSuccess does nothing.
     */
    private HttpListener listener = new HttpListener() {
        @Override
        public void onParseSuccess(int tag, JSONObject jsonObject) {

        }

        @Override
        public void onParseFailed() {
            setResult(RESULT_OK);
            finish();
        }
    };
}
