/*
 * Builds a four-header filter bar (start, end, tonnage, loading date) whose dropdown panel lists
 * options in a three-column grid and reports picks through OnSearchListener. A header tap loads
 * the tonnage and date options from the "search_query" preference on first use, resets the panel,
 * and shows it again 200 ms later with that header's list. For start and end, the grid walks a
 * province, city and port hierarchy parsed once from the "search_city" preference. Picking a port,
 * or a province or city with nothing below it, stores that id and fires a search. Tonnage and date
 * are single-choice and search at once; the four search values carry over between openings, while
 * clearStatus resets the hierarchy ids and open-section markers.
 */
package cn.lansabex.zd.shipowner.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.lansabex.zd.core.util.DensityUtil;
import cn.lansabex.zd.core.util.PrefsHelper;
import cn.lansabex.zd.shipowner.R;
import cn.lansabex.zd.shipowner.model.CitySearchModel;
import cn.lansabex.zd.shipowner.model.ConstanceDataModel;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class FilterView extends LinearLayout {

    /**
     * Values passed to OnSearchListener; every search call sends all four, so earlier picks carry
     * over, and clearStatus does not reset them. The start and end ids may hold a province or city
     * id when that level has nothing below it.
     */
    private String search_startPortId;
    private String search_endPortId;
    private String search_ton;
    private String search_date;
    /**
     * Header containers; the header listener tells them apart by identity.
     */
    LinearLayout date;
    LinearLayout ton;
    LinearLayout end;
    LinearLayout start;
    TextView tvStart;
    TextView tvEnd;
    TextView tvTon;
    TextView tvDate;
    /**
     * Dropdown overlay; a tap on its own background closes it.
     */
    LinearLayout filter_panel;
    RecyclerView recyclerView;
    private BaseQuickAdapter adapter;
    /**
     * Backing list for the grid adapter; it is cleared and refilled in place on each tab or header
     * switch, so the adapter keeps the same list reference.
     */
    private List<ConstanceDataModel.LabelValue> dataModelList = new ArrayList<>();
    /**
     * Parsed by whichever loader runs first, then reused by all three.
     */
    private CitySearchModel citySearch;
    /**
     * Current hierarchy picks; -1 means none. A provinceId or cityId of -1 makes the city or port
     * tab ignore taps. clearStatus sets all three to -1 on every open and close.
     */
    private int provinceId = 0;
    private int cityId = 0;
    private int portId = 0;
    /**
     * Open section: -1 none, 0 start, 1 end, 2 tonnage, 3 date; it selects the item-click branch
     * and drives the repeat-tap guard.
     */
    private int currentShowPosition = -1;

    /**
     * Tonnage and loading-date options, read from preferences on the first header tap.
     */
    private ConstanceDataModel.Data queryData;
    /**
     * Screen width, read once here and used for grid item margins.
     */
    int width;

    public FilterView(Context context) {
        super(context);
        init();
    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * filter_panel and recyclerView must be found before initClick runs, because it attaches
     * listeners to both.
     */
    private void init() {
        width = DensityUtil.getScreenWidth(getContext());
        inflate(getContext(), R.layout.find_goods_view_filter, this);
        filter_panel = (LinearLayout) findViewById(R.id.filter_panel);
        filter_panel.setVisibility(GONE);
        recyclerView = (RecyclerView) findViewById(R.id.filter_recycler);
        // Three columns, matching the three slots assumed by the margin formula below.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.setAdapter(adapter = new BaseQuickAdapter<ConstanceDataModel.LabelValue, BaseViewHolder>(R.layout.filter_view_data_item, dataModelList) {
            @Override
            protected void convert(final BaseViewHolder helper, final ConstanceDataModel.LabelValue item) {
                TextView tvName = helper.getView(R.id.name);
                tvName.setText(item.getLabel());
                // Checked entries get the highlight colour and background; all others get the
                // plain style.
                if (item.isChecked()) {
                    tvName.setTextColor(Color.parseColor("#3C88FF"));
                    tvName.setBackgroundResource(R.drawable.bg_filter_view_item_checked);

                } else {
                    tvName.setTextColor(Color.parseColor("#333333"));
                    tvName.setBackgroundResource(R.drawable.bg_filter_view_item_unchecked);
                }
                // Subtracts 50dp and three 100dp slots from the screen width and splits the rest
                // into six margins, one on each side of each column. If dp2px gives 150 and 300 on
                // a 1080px screen, the margin is (1080-150-900)/6 = 5px. Integer division drops
                // any remainder.
                int margin = (width - DensityUtil.dp2px(FilterView.this.getContext(), 50.0F) - DensityUtil.dp2px(FilterView.this.getContext(), 100.0F) * 3) / 6;
                ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).rightMargin = margin;
                ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).leftMargin = margin;
                ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).topMargin = margin;
                ((RecyclerView.LayoutParams) helper.itemView.getLayoutParams()).bottomMargin = margin;
                // Setting the params back applies the changed margins.
                helper.itemView.setLayoutParams(helper.itemView.getLayoutParams());
                helper.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Start and end use the province, city and port hierarchy; tonnage and
                        // date fall through to the single-choice branch.
                        if (currentShowPosition == 0 || currentShowPosition == 1) {
                            // Tapping an already checked entry only unchecks it; the ids stay
                            // unchanged and no search is fired.
                            if (item.isChecked()) {
                                dataModelList.get(helper.getAdapterPosition()).setChecked(false);
                            } else {
                                dataModelList.get(helper.getAdapterPosition()).setChecked(true);
                                if (currentCheckedId == R.id.rb_province) {
                                    // A new province invalidates any city and port chosen under
                                    // the old one.
                                    cityId = -1;
                                    portId = -1;
                                    provinceId = Integer.parseInt(item.getValue());
                                    List<ConstanceDataModel.LabelValue> cityList = loadCity(provinceId);
                                    // A province with no cities is final, so its own id becomes
                                    // the start or end value.
                                    if (cityList.size() == 0) {
                                        if (currentShowPosition == 0) {
                                            search_startPortId = item.getValue();
                                        } else {
                                            search_endPortId = item.getValue();
                                        }
                                        setPanelVisibility(GONE);
                                        // Requires setOnSearchListener to have been called before
                                        // any final pick.
                                        onSearchListener.search(search_startPortId, search_endPortId, search_date, search_ton);
                                        return;
                                    } else {
                                        // Moves to the city tab, which refills the grid with this
                                        // province's cities. Since cityId is -1, no city is
                                        // checked yet.
                                        portListener.onClick(tvCity);
                                    }
                                } else if (currentCheckedId == R.id.rb_city) {
                                    // Same steps one level down: the city resets the port, and a
                                    // city with no ports counts as a final pick.
                                    cityId = Integer.parseInt(item.getValue());
                                    portId = -1;
                                    List<ConstanceDataModel.LabelValue> portList = loadPort(cityId);
                                    if (portList.size() == 0) {
                                        if (currentShowPosition == 0) {
                                            search_startPortId = item.getValue();
                                        } else {
                                            search_endPortId = item.getValue();
                                        }
                                        setPanelVisibility(GONE);
                                        onSearchListener.search(search_startPortId, search_endPortId, search_date, search_ton);
                                        return;
                                    } else {
                                        portListener.onClick(tvPort);
                                    }
                                } else {
                                    // Ports are the leaf level, so any port pick closes the panel
                                    // and searches.
                                    portId = Integer.parseInt(item.getValue());
                                    if (currentShowPosition == 0) {
                                        search_startPortId = item.getValue();
                                    } else {
                                        search_endPortId = item.getValue();
                                    }
                                    setPanelVisibility(GONE);
                                    onSearchListener.search(search_startPortId, search_endPortId, search_date, search_ton);
                                }
                            }
                        } else {
                            // Single choice: clear every entry before marking the tapped one.
                            for (int i = 0; i < dataModelList.size(); i++) {
                                dataModelList.get(i).setChecked(false);
                            }
                            // Position 2 is tonnage; any other value here is 3, the date.
                            if (currentShowPosition == 2) {
                                search_ton = item.getValue();
                            } else {
                                search_date = item.getValue();
                            }
                            onSearchListener.search(search_startPortId, search_endPortId, search_date, search_ton);
                            // The loop has just unchecked this entry, so the flip marks it
                            // checked.
                            dataModelList.get(helper.getAdapterPosition()).setChecked(!item.isChecked());
                            adapter.notifyDataSetChanged();
                            setPanelVisibility(GONE);
                            return;
                        }
                        // Redraws after an uncheck or a check that moved to the next tab.
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        });

        initClick();
        tvStart = (TextView) findViewById(R.id.tv_filter_start);
        tvEnd = (TextView) findViewById(R.id.tv_filter_end);
        tvTon = (TextView) findViewById(R.id.tv_filter_ton);
        tvDate = (TextView) findViewById(R.id.tv_filter_date);
    }

    /**
     * Headers open sections, a tap on the panel background closes it, and the three address tabs
     * go through portListener.
     */
    private void initClick() {

        start = (LinearLayout) findViewById(R.id.ll_filter_start);
        end = (LinearLayout) findViewById(R.id.ll_filter_end);
        ton = (LinearLayout) findViewById(R.id.ll_filter_ton);
        date = (LinearLayout) findViewById(R.id.ll_filter_date);
        start.setOnClickListener(listener);
        end.setOnClickListener(listener);
        ton.setOnClickListener(listener);
        date.setOnClickListener(listener);
        filter_panel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setPanelVisibility(GONE);
            }
        });
        rg_address_type = (LinearLayout) findViewById(R.id.rg_address_type);
        tvProvince = (TextView) findViewById(R.id.rb_province);
        tvProvince.setOnClickListener(portListener);
        tvCity = (TextView) findViewById(R.id.rb_city);
        tvCity.setOnClickListener(portListener);
        tvPort = (TextView) findViewById(R.id.rb_port);
        tvPort.setOnClickListener(portListener);
        // Making the tab row and grid clickable lets them consume taps, so those taps do not reach
        // the panel's close listener.
        rg_address_type.setClickable(true);
        recyclerView.setClickable(true);
    }

    TextView tvProvince;
    TextView tvCity;
    TextView tvPort;
    LinearLayout rg_address_type;
    private int currentCheckedId = 0;
    /**
     * Switches address tabs. It highlights the tapped tab, refills the grid with that level and
     * re-checks the entry whose value equals the stored id. It is also called directly to switch
     * tabs from code.
     */
    private View.OnClickListener portListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.rb_province:
                    currentCheckedId = v.getId();
                    tvProvince.setBackgroundResource(R.mipmap.bg_filter_city_unchecked);
                    tvProvince.setTextColor(getResources().getColor(R.color.white));
                    tvCity.setBackgroundResource(R.mipmap.bg_filter_city_checked);
                    tvCity.setTextColor(getResources().getColor(R.color.txt_color));
                    tvPort.setBackgroundResource(R.mipmap.bg_filter_city_checked);
                    tvPort.setTextColor(getResources().getColor(R.color.txt_color));
                    dataModelList.clear();
                    dataModelList.addAll(loadProvince());
                    for (int i = 0; i < dataModelList.size(); i++) {
                        // Ids are compared as strings because the loaders store them as "" + id.
                        // After clearStatus the id is -1, so normally nothing is checked.
                        if (dataModelList.get(i).getValue().equals("" + provinceId)) {
                            dataModelList.get(i).setChecked(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.rb_city:
                    // The city tab does nothing until a province has been chosen since the last
                    // reset.
                    if (provinceId == -1) return;
                    currentCheckedId = v.getId();
                    tvCity.setBackgroundResource(R.mipmap.bg_filter_city_unchecked);
                    tvCity.setTextColor(getResources().getColor(R.color.white));
                    tvProvince.setBackgroundResource(R.mipmap.bg_filter_city_checked);
                    tvProvince.setTextColor(getResources().getColor(R.color.txt_color));
                    tvPort.setBackgroundResource(R.mipmap.bg_filter_city_checked);
                    tvPort.setTextColor(getResources().getColor(R.color.txt_color));
                    dataModelList.clear();
                    dataModelList.addAll(loadCity(provinceId));
                    for (int i = 0; i < dataModelList.size(); i++) {
                        if (dataModelList.get(i).getValue().equals("" + cityId)) {
                            dataModelList.get(i).setChecked(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case R.id.rb_port:
                    // The port tab does nothing until a city has been chosen.
                    if (cityId == -1) return;
                    currentCheckedId = v.getId();
                    tvPort.setBackgroundResource(R.mipmap.bg_filter_city_unchecked);
                    tvPort.setTextColor(getResources().getColor(R.color.white));
                    tvProvince.setBackgroundResource(R.mipmap.bg_filter_city_checked);
                    tvProvince.setTextColor(getResources().getColor(R.color.txt_color));
                    tvCity.setBackgroundResource(R.mipmap.bg_filter_city_checked);
                    tvCity.setTextColor(getResources().getColor(R.color.txt_color));
                    dataModelList.clear();
                    dataModelList.addAll(loadPort(cityId));
                    for (int i = 0; i < dataModelList.size(); i++) {
                        if (dataModelList.get(i).getValue().equals("" + portId)) {
                            dataModelList.get(i).setChecked(true);
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
            }
        }
    };

    /**
     * Turns every province into a label/value pair, with the id as a string value.
     */
    private List<ConstanceDataModel.LabelValue> loadProvince() {
        if (citySearch == null) {
            String cityJson = (String) PrefsHelper.getValue(getContext(), "search_city", "");
            citySearch = new Gson().fromJson(cityJson, CitySearchModel.class);
        }
        List<CitySearchModel.ProvinceListBean> provinceList = citySearch.getProvinceList();

        List<ConstanceDataModel.LabelValue> labelValues = new ArrayList<>();
        for (CitySearchModel.ProvinceListBean provinceListBean : provinceList) {
            labelValues.add(new ConstanceDataModel.LabelValue(provinceListBean.getName(), "" + provinceListBean.getId()));
        }
        return labelValues;
    }

    /**
     * Keeps only cities whose parentId equals the given province; for example, loadCity(5) returns
     * just the children of province 5.
     */
    private List<ConstanceDataModel.LabelValue> loadCity(int provinceId) {
        if (citySearch == null) {
            String cityJson = (String) PrefsHelper.getValue(getContext(), "search_city", "");
            citySearch = new Gson().fromJson(cityJson, CitySearchModel.class);
        }
        List<CitySearchModel.CityListBean> cityList = citySearch.getCityList();
        List<ConstanceDataModel.LabelValue> labelValues = new ArrayList<>();
        for (CitySearchModel.CityListBean cityListBean : cityList) {
            if (cityListBean.getParentId() == provinceId) {
                labelValues.add(new ConstanceDataModel.LabelValue(cityListBean.getName(), "" + cityListBean.getId()));
            }

        }
        return labelValues;
    }

    /**
     * Keeps only ports whose parentId equals the given city id.
     */
    private List<ConstanceDataModel.LabelValue> loadPort(int cityId) {
        if (citySearch == null) {
            String cityJson = (String) PrefsHelper.getValue(getContext(), "search_city", "");
            citySearch = new Gson().fromJson(cityJson, CitySearchModel.class);
        }
        List<CitySearchModel.PortListBean> portList = citySearch.getPortList();
        List<ConstanceDataModel.LabelValue> labelValues = new ArrayList<>();
        for (CitySearchModel.PortListBean portListBean : portList) {
            if (portListBean.getParentId() == cityId) {
                labelValues.add(new ConstanceDataModel.LabelValue(portListBean.getName(), "" + portListBean.getId()));
            }
        }
        return labelValues;
    }

    /**
     * Opens the section for the tapped header. Tapping the header of the section already open is
     * ignored; any other header resets the panel and shows its own list.
     */
    private View.OnClickListener listener = new OnClickListener() {
        @Override
        public void onClick(final View v) {
            // Each guard compares the tapped header with the open section, so only a repeat tap
            // returns early.
            if (v == start && currentShowPosition == 0) {
                return;
            }
            if (v == end && currentShowPosition == 1) {
                return;
            }
            if (v == ton && currentShowPosition == 2) {
                return;
            }
            if (v == date && currentShowPosition == 3) {
                return;
            }

            // The options are parsed on the first tap. If parsing yields null, the tap is ignored,
            // and the next tap tries again.
            if (queryData == null) {
                // Load the filter options from preferences, then handle the click again
                String query = (String) PrefsHelper.getValue(getContext(), "search_query", "");
                queryData = new Gson().fromJson(query, ConstanceDataModel.Data.class);
                if (queryData == null) {
                    return;
                }
                // Runs the handler again now that queryData is set, so it passes this check and
                // continues.
                onClick(v);
                return;
            }
            // Closes the panel and clears highlights and ids first, so the new section starts from
            // a reset state.
            filter_panel.setVisibility(GONE);
            clearStatus();
            // During this 200 ms delay currentShowPosition is -1, so the repeat-tap guard does not
            // yet block the header.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    filter_panel.setVisibility(VISIBLE);
                    if (v == start) {
                        showStart();
                    } else if (v == end) {
                        showEnd();
                    } else if (v == ton) {
                        showTon();
                    } else if (v == date) {
                        showDate();
                    }
                }
            }, 200);
        }
    };

    /**
     * Hiding also clears the open section and all highlights and ids. Showing does not fill the
     * grid; only the show methods do that.
     */
    public void setPanelVisibility(int visibility) {
        filter_panel.setVisibility(visibility);
        if (visibility == GONE) {
            currentShowPosition = -1;
            clearStatus();
        }
    }

    /**
     * Arrows at 270 degrees mark closed headers, and the open one is set to 0. The search values
     * are left untouched.
     */
    private void clearStatus() {
        tvStart.setTextColor(Color.parseColor("#333333"));
        tvEnd.setTextColor(Color.parseColor("#333333"));
        tvTon.setTextColor(Color.parseColor("#333333"));
        tvDate.setTextColor(Color.parseColor("#333333"));
        findViewById(R.id.iv_filter_date).setRotation(270);
        findViewById(R.id.iv_filter_ton).setRotation(270);
        findViewById(R.id.iv_filter_start).setRotation(270);
        findViewById(R.id.iv_filter_end).setRotation(270);
        currentCheckedId = -1;
        currentShowPosition = -1;
        provinceId = -1;
        cityId = -1;
        portId = -1;
    }

    /**
     * Shows the address tabs and starts on the province tab; showEnd differs only in its header
     * and position 1.
     */
    private void showStart() {
        tvStart.setTextColor(Color.parseColor("#3C88FF"));
        findViewById(R.id.iv_filter_start).setRotation(0);
        findViewById(R.id.rg_address_type).setVisibility(VISIBLE);
        currentShowPosition = 0;
        portListener.onClick(tvProvince);
    }

    private void showEnd() {
        tvEnd.setTextColor(Color.parseColor("#3C88FF"));
        findViewById(R.id.iv_filter_end).setRotation(0);
        findViewById(R.id.rg_address_type).setVisibility(VISIBLE);
        currentShowPosition = 1;
        portListener.onClick(tvProvince);
    }

    /**
     * Hides the address tabs and fills the grid from the stored tonnage options; showDate does the
     * same with loading dates.
     */
    private void showTon() {
        tvTon.setTextColor(Color.parseColor("#3C88FF"));
        findViewById(R.id.iv_filter_ton).setRotation(0);
        findViewById(R.id.rg_address_type).setVisibility(GONE);
        dataModelList.clear();
        dataModelList.addAll(queryData.getSearchTonnage());
        adapter.notifyDataSetChanged();
        currentShowPosition = 2;
    }

    private void showDate() {
        tvDate.setTextColor(Color.parseColor("#3C88FF"));
        findViewById(R.id.iv_filter_date).setRotation(0);
        findViewById(R.id.rg_address_type).setVisibility(GONE);
        dataModelList.clear();
        dataModelList.addAll(queryData.getSearchLoadingDate());
        adapter.notifyDataSetChanged();
        currentShowPosition = 3;
    }


    /**
     * Receives every search; it is called without a check, so it must be set first.
     */
    OnSearchListener onSearchListener;

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * Values not chosen yet are passed as null.
     */
    public interface OnSearchListener {
        void search(String startPortId, String endPortId, String searchDate, String searchTon);
    }
}
