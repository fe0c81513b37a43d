/*
 * Shows the records that getMyCert returns for MyApplication.userUuid as a list and a line chart,
 * and lets the user share a rendered snapshot of the screen. setData fetches records for the
 * current flag. On success it refreshes MyCertAdapter, copies the status 2 records into
 * tempListDTOS and list, and calls refreshTaskTrendChart, which sets axis bounds, date labels and
 * an hours-minutes-seconds value formatter on the chart. loadChartData applies the styling that
 * does not depend on the data. The half and all toggles change flag and refetch, and the share
 * button opens a bottom dialog whose images come from layouts measured and drawn off-screen into
 * bitmaps.
 */
package com.elrarix.whatspb.activity.my;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.elrarix.whatspb.BaseActivity;
import com.elrarix.whatspb.R;
import com.elrarix.whatspb.activity.webview.AgreeActivity;
import com.elrarix.whatspb.adapter.MyCertAdapter;
import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.bean.MyCertBean;
import com.elrarix.whatspb.network.InternetUtils;
import com.elrarix.whatspb.retrofit.RetrofitHelper;
import com.elrarix.whatspb.utils.ShareUtil;

import es.dmoral.toasty.Toasty;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CertActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_upload_cert_more)
    TextView tv_upload_cert_more;
    @BindView(R.id.tv_upload_cert)
    TextView tv_upload_cert;
    @BindView(R.id.chart)
    LineChart chart;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.lin_half)
    LinearLayout lin_half;
    @BindView(R.id.lin_all)
    LinearLayout lin_all;
    @BindView(R.id.lin_upload)
    LinearLayout lin_upload;
    @BindView(R.id.iv_share)
    ImageView iv_share;
    @BindView(R.id.ll_content)
    LinearLayout ll_content;
    /**
     * Not bound by ButterKnife: it is looked up in the share dialog's view on each showShareDialog
     * call and read by drawBitmap2, so it stays null until the dialog has been opened once.
     */
    LinearLayout ll_share_content;
    /**
     * Also looked up from the dialog in showShareDialog; drawBitmap puts the preview bitmap into
     * it.
     */
    ImageView iv_share_content;
    @BindView(R.id.ll_share_bottom)
    LinearLayout ll_share_bottom;
    @BindView(R.id.tv_username)
    TextView tv_username;

    /**
     * Reassigned to the server's list on every successful fetch and passed to the adapter through
     * refresh; the empty list created in initView only seeds the adapter.
     */
    public List<MyCertBean.DataDTO> listDTOS;
    /**
     * Holds the status 2 records in chart order. The x-axis formatter indexes it by entry x, so it
     * must be filled in the same loop and order as list.
     */
    public List<MyCertBean.DataDTO> tempListDTOS = new ArrayList<>();
    public MyCertAdapter myCertAdapter;
    /**
     * Chart entries; x is the record's index in tempListDTOS, y is grades divided by 3600.
     */
    List<Entry> list = new ArrayList<>();

    /**
     * Passed as the second argument of getMyCert, and also picks the y-axis bounds and the type
     * value in share links. It starts at 2, which matches the half toggle; lin_all sets it to 1.
     */
    private int flag = 2;
    private Context context;
    /**
     * Message codes for handler; both codes show the same no_server toast.
     */
    private final int mNetwork = 1;
    private final int mServer = 2;
    /**
     * Receives the message that onFailure sends and shows the warning toast.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case mNetwork:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
                case mServer:
                    toast_warn(getResources().getString(R.string.no_server));
                    break;
            }
            return false;
        }
    });

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cert;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        initTitle(getResources().getString(R.string.upload_cert_cert));
    }

    @Override
    protected void initView() {
        context=this;
        tv_upload_cert_more.setOnClickListener(this);
        tv_upload_cert.setOnClickListener(this);
        lin_half.setOnClickListener(this);
        lin_all.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        listDTOS = new ArrayList<>();
        myCertAdapter = new MyCertAdapter(context, listDTOS);
        recyclerView.setAdapter(myCertAdapter);
    }

    @Override
    protected void initData() {
        loadChartData();
        setData();
    }

    /**
     * Refetches on every resume, so the list and chart match the server again after the user
     * returns from another screen such as the upload page.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setData();
    }

    /**
     * Sets up the chart parts that do not change with the data. The custom one-entry legend takes
     * the place of the data set's empty label.
     */
    private void loadChartData() {


        XAxis xAxis = chart.getXAxis();// 获取x轴的标注
        YAxis leftAxis = chart.getAxisLeft();// 获取y轴的标注
        xAxis.setDrawGridLines(false);// 隐藏竖向 网格线
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setLabelRotationAngle(0);
        xAxis.setTextColor(getResources().getColor(R.color.black));
        xAxis.setGranularity(1f);
        leftAxis.setDrawGridLines(false); // 隐藏横向 网格线
        leftAxis.setSpaceBottom(0);
        // This zero minimum is overwritten by refreshTaskTrendChart's bounds on every fetch.
        leftAxis.setAxisMinimum(0);
        leftAxis.setTextColor(getResources().getColor(R.color.black));

        Description description = new Description();
        description.setText("");//界面上显示的标注
        chart.setDescription(description);
        chart.getAxisRight().setEnabled(false); // 右侧Y坐标
        chart.getLegend().setEnabled(true);// 左下角标识色块
        chart.setScaleYEnabled(true);

        List<LegendEntry> lineLegends = new ArrayList<>();

        LegendEntry lineLegend = new LegendEntry();
        lineLegend.label = "成绩";
        lineLegend.form = Legend.LegendForm.LINE;
        lineLegends.add(lineLegend);

        chart.getLegend().setCustom(lineLegends);
        chart.getLegend().setTextColor(getResources().getColor(R.color.black));

    }

    /**
     * Rebuilds the chart from list after each fetch. The y axis is inverted so smaller values plot
     * higher, and its bounds are fixed per flag (2 to 6.5 when flag is 1, 1 to 3 otherwise) rather
     * than fitted to the entries. For example, y 1.5 (grades 5400) with flag 2 sits a quarter of
     * the way down from the top.
     */
    private void refreshTaskTrendChart() {
        XAxis xAxis = chart.getXAxis();// 获取x轴的标注
        YAxis leftAxis = chart.getAxisLeft();// 获取y轴的标注
        leftAxis.setInverted(true);
        if (flag == 1) {
            leftAxis.setAxisMinimum(2);
            leftAxis.setAxisMaximum((float) 6.5);
        } else {
            leftAxis.setAxisMinimum(1);
            leftAxis.setAxisMaximum(3);
        }


        // Labels each x position with the date of the tempListDTOS record at that index. Parsing
        // and then formatting with yy-MM-dd keeps only the leading date part of the stored time,
        // with a two-digit year. Times that do not start with a parseable date get an empty label.
        xAxis.setValueFormatter(new ValueFormatter() {

            @Override
            public String getFormattedValue(float value) {

                if (value < 0) {
                    return "";
                }
                SimpleDateFormat sdf = new SimpleDateFormat("yy-MM-dd");
                // The float x is truncated to an int; granularity 1 keeps labels on whole indexes,
                // and the size check also covers an empty list.
                if (tempListDTOS.size() > 0 && tempListDTOS.size() > ((int) value)) {
                    String time = tempListDTOS.get(((int) value)).getActiveTime();
                    try {
                        return sdf.format(sdf.parse(time));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                return "";

            }
        });

        chart.getAxisLeft().setDrawZeroLine(false);
        chart.getAxisRight().setEnabled(false); // 右侧Y坐标不显示 和左侧对应

        // chart设置数据
        List<ILineDataSet> lineDataSets = new ArrayList<>();


        // 加载数据
        handleLineData(lineDataSets, 1);
        // Setting new data and invalidating is what redraws the chart, including an empty chart
        // when no record has status 2.
        LineData data = new LineData(lineDataSets);
        chart.setData(data);
        chart.invalidate();
    }

    /**
     * 左线
     */
    private void handleLineData(List<ILineDataSet> v, int i) {


        // The data set is built directly on the list field, so list must already be filled when
        // refreshTaskTrendChart reaches this call.
        List<Entry> values = list;

        LineDataSet lineDataSet = new LineDataSet(values, "");

        // Turns a y value back into seconds and prints whole hours, minutes and seconds with
        // degree, prime and double-prime marks. For example, y 1.5 becomes 5400 s, which prints as
        // 1°30′0″. Math.round absorbs the float error left by the earlier division by 3600.
        lineDataSet.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                value=value*3600;
                Integer s = Math.round(value);
                Integer i1 = 0, i2 = 0, i3 = 0;
                i1 = s / 60 / 60;
                i2 = (s / 60) % 60;
                i3 = (s) % 60;
                return i1 + "°" + i2 + "′" + i3 + "″";
            }
        });

        lineDataSet.setColors(new int[]{getResources().getColor(R.color.loginBtn)});
        lineDataSet.setDrawCircleHole(false);
        lineDataSet.setCircleColor(getResources().getColor(R.color.loginBtn));
        v.add(lineDataSet);
    }

    DecimalFormat df = new DecimalFormat("0.00");

    /**
     * Fetches records for the current flag and redraws the list and chart in the callback. A null
     * body leaves the screen unchanged. A non-zero code, null data or an empty list clears the
     * adapter, shows the upload prompt in place of the list, and redraws an empty chart.
     */
    private void setData() {
        RetrofitHelper.getMyCert(MyApplication.userUuid, flag , 0, new Callback<MyCertBean>() {
            @Override
            public void onResponse(Call<MyCertBean> call, Response<MyCertBean> response) {
                MyCertBean myCertBean = response.body();
                Log.e("myCertBean", String.valueOf(myCertBean));
                if (myCertBean != null) {
                    if (myCertBean.getCode() == 0 && myCertBean.getData() != null) {
                        // Both lists are cleared together before refilling, so entry x values stay
                        // aligned with tempListDTOS indexes from one fetch to the next.
                        tempListDTOS.clear();
                        list.clear();
                        listDTOS = myCertBean.getData();
                        Log.e("myCertBean", listDTOS.toString());
                        if (listDTOS.size() == 0) {
                            myCertAdapter.clearData();
                            lin_upload.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            refreshTaskTrendChart();

                        } else {
                            lin_upload.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            myCertAdapter.refresh(listDTOS);
                            list.clear();
                            for (int i = 0; i < listDTOS.size(); i++) {
                                // Only status 2 records are charted; x is the record's index in
                                // tempListDTOS, where the formatter looks up its date.
                                if (listDTOS.get(i).getStatus() == 2) {
                                    // With statuses 2, 1, 2 the loop adds entries at x 0 and 1,
                                    // backed by records 0 and 2, so x stays contiguous even when
                                    // records are skipped.
                                    Entry entry = new Entry(tempListDTOS.size(), (float) (new Float(listDTOS.get(i).getGrades())/3600));
                                    list.add(entry);
                                    tempListDTOS.add(listDTOS.get(i));
                                }
                            }


                            refreshTaskTrendChart();

                        }
                    } else {
                        list.clear();
                        tempListDTOS.clear();
                        myCertAdapter.clearData();
                        lin_upload.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                        refreshTaskTrendChart();
                    }

                }
            }

            @Override
            public void onFailure(Call<MyCertBean> call, Throwable t) {
                // On failure the adapter is emptied but the chart keeps its last data; the handler
                // then shows the toast.
                myCertAdapter.clearData();
                if (InternetUtils.isConn(mActivity)) {
                    //有网络，获取服务数据失败
                    handler.sendEmptyMessage(mServer);
                } else {
                    //无网络
                    handler.sendEmptyMessage(mNetwork);
                }
            }
        });
    }

    /**
     * The half and all toggles move the highlight background between each other, set flag and
     * refetch; both upload links open UploadCertActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_upload_cert_more:
            case R.id.tv_upload_cert:
                startActivity(UploadCertActivity.class);
                break;
            case R.id.lin_half:
                lin_half.setBackground(getResources().getDrawable(R.drawable.my_day_half_bg));
                lin_all.setBackgroundResource(0);
                flag = 2;
                setData();
                break;
            case R.id.lin_all:
                lin_all.setBackground(getResources().getDrawable(R.drawable.my_day_half_bg));
                lin_half.setBackgroundResource(0);
                flag = 1;
                setData();
                break;
            case R.id.iv_share:
                showShareDialog();
                break;
        }
    }

    /**
     * Makes ll_share_bottom visible before ll_content is rendered, then opens a bottom-anchored
     * dialog with a preview of that render. Outside touches do not dismiss the dialog, and each
     * path that does dismiss it calls closeBitmap to hide ll_share_bottom again.
     */
    private void showShareDialog() {
        ll_share_bottom.setVisibility(View.VISIBLE);
        Dialog dialog = new Dialog(mActivity, R.style.DialogTheme);
        View v = View.inflate(mActivity, R.layout.dialog_share, null);
        dialog.setContentView(v);
        ll_share_content = v.findViewById(R.id.ll_share_content);
        iv_share_content = v.findViewById(R.id.iv_share_content);
        dialog.setCanceledOnTouchOutside(false);
        // Covers back-press cancel; the explicit dismiss() calls below do not fire this listener,
        // so they call closeBitmap themselves.
        dialog.setOnCancelListener(d -> closeBitmap(null));
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_menu_animStyle);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();
        // Must come after the lookups above, because drawBitmap writes into iv_share_content.
        drawBitmap();
        v.findViewById(R.id.lin_wx).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The image is drawn from ll_share_content and recycled as soon as the share call
                // returns, so the share helper must be finished with it by then; a false return
                // shows an error toast.
                new Handler().postDelayed(() -> {
                    Bitmap bitmap = drawBitmap2();
                    String url = "https://admin.example/share/poster_certificate.html?" +
                            "userName=USERNAME&status=STATUS&type=TYPE&userUuid=USERUUID";
                    url = url.replace("USERNAME", MyApplication.userName);
                    url = url.replace("STATUS", "" + 0);
                    url = url.replace("TYPE", "" + flag);
                    url = url.replace("USERUUID", MyApplication.userUuid);

                    if (!ShareUtil.shareToWX4Image(bitmap, "我的成绩", false)) {
                        Toasty.error(CertActivity.this, "请检查微信客户端是否安装").show();
                    }
                    closeBitmap(bitmap);
                    dialog.dismiss();
                }, 50);
            }
        });
        v.findViewById(R.id.lin_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new Handler().postDelayed(() -> {
                    Bitmap bitmap = drawBitmap2();
                    String url = "https://admin.example/share/poster_certificate.html?" +
                            "userName=USERNAME&status=STATUS&type=TYPE&userUuid=USERUUID";
                    url = url.replace("USERNAME", MyApplication.userName);
                    url = url.replace("STATUS", "" + 0);
                    url = url.replace("TYPE", "" + flag);
                    url = url.replace("USERUUID", MyApplication.userUuid);
                    // This option shares a link that carries the user name, uuid, status 0 and
                    // flag, not the drawn image.
                    if (!ShareUtil.shareToWX(url, "我的成绩", "快来看看我的成绩", true)) {
                        Toasty.error(CertActivity.this, "请检查微信客户端是否安装").show();
                    }
                    closeBitmap(bitmap);
                    dialog.dismiss();
                }, 50);


            }
        });
        v.findViewById(R.id.lin_wb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        v.findViewById(R.id.lin_QQ).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


            }
        });
        v.findViewById(R.id.lin_web).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The poster page of the link above, opened in the browser by AgreeActivity.
                Intent intent = new Intent(mActivity, AgreeActivity.class);
                // AgreeActivity receives the page key, status 0 and the current flag as type, the
                // same values the share link carries.
                intent.putExtra("page", "cert");
                intent.putExtra("status", 0);
                intent.putExtra("type", flag);
                startActivity(intent);
                closeBitmap(null);
                dialog.dismiss();
            }
        });
        v.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> {
            closeBitmap(null);
            dialog.dismiss();
        });
    }

    // 关闭bitmap
    private void closeBitmap(Bitmap bitmap) {
        // Paths that created no bitmap pass null. After recycle the bitmap must not be drawn or
        // shared again.
        if (bitmap != null) {
            bitmap.recycle();
        }
        ll_share_bottom.setVisibility(View.GONE);
    }

    /**
     * Sets the name label first so it appears in the image, then renders ll_content off-screen at
     * exactly the screen width and at most the screen height. The bitmap height is the measured
     * content height, so a short layout gives a short preview.
     */
    private void drawBitmap() {
        tv_username.setText(getResources().getString(R.string.share_name)+MyApplication.userName);
        WindowManager wm = (WindowManager) mActivity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        //测量使得view指定大小
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.AT_MOST);
        ll_content.measure(measuredWidth, measuredHeight);
        //调用layout方法布局后，才可以取到control的宽高等信息
        ll_content.layout(0, 0, ll_content.getMeasuredWidth(), ll_content.getMeasuredHeight());
        //生成bitmap
        Bitmap bitmap = drawBitmap(ll_content, width, ll_content.getMeasuredHeight(), 1);
        iv_share_content.setImageBitmap(bitmap);
    }

    /**
     * Renders ll_share_content off-screen the same way, but the bitmap takes the full screen
     * height, so any space below the content is filled with the grey background. Depends on
     * showShareDialog having looked up ll_share_content.
     */
    private Bitmap drawBitmap2() {
        WindowManager wm = (WindowManager) mActivity.getWindowManager();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        int height = displayMetrics.heightPixels;
        //测量使得view指定大小
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(height,
                View.MeasureSpec.AT_MOST);
        ll_share_content.measure(measuredWidth, measuredHeight);
        //调用layout方法布局后，才可以取到control的宽高等信息
        ll_share_content.layout(0, 0, ll_share_content.getMeasuredWidth(), ll_share_content.getMeasuredHeight());
        //生成bitmap
        return drawBitmap(ll_share_content, width, height, 2);
    }

    /**
     * The flag parameter shadows the field and only picks the background: 2 gives light grey
     * #EEEEEE, anything else white. ARGB_8888 uses 4 bytes per pixel, so on a 1080 by 2340 screen
     * each bitmap takes about 10.1 MB.
     */
    private Bitmap drawBitmap(LinearLayout ll, int width, int height, int flag) {
        Bitmap bitmap = Bitmap.createBitmap(width, height,
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(flag == 2 ? (Color.parseColor("#EEEEEE")) : Color.WHITE);
        ll.draw(canvas);
        return bitmap;
    }
}
