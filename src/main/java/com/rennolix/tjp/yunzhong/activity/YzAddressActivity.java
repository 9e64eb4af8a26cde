/*
 * Shows a bottom-sheet address picker with a province column, a city column and, in three-level
 * mode, a district column, each filled from RegisterApi and parsed with Gson. The current choice
 * lives in the name and id fields. They start empty and -1, and may be seeded from a passed
 * AddressModel. They set which rows the adapters are given as selected and drive the cascade that
 * loads the next level down. Tapping a row reloads the level below it and clears everything
 * beneath. Confirming checks that each required level has a name and returns all names and ids as
 * the activity result.
 */
package com.rennolix.tjp.yunzhong.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.google.gson.reflect.TypeToken;
import com.rennolix.tjp.base.BaseActivity;
import com.rennolix.tjp.yunzhong.adapter.address.AreaAdapter;
import com.rennolix.tjp.yunzhong.adapter.address.CityAdapter;
import com.rennolix.tjp.yunzhong.adapter.address.ProvinceAdapter;
import com.rennolix.tjp.yunzhong.api.ApiCallback;
import com.rennolix.tjp.yunzhong.api.register.RegisterApi;
import com.rennolix.tjp.yunzhong.model.YzBaseModel;
import com.rennolix.tjp.yunzhong.model.address.AddressModel;
import com.rennolix.tjp.yunzhong.model.address.AreaModel;
import com.rennolix.tjp.yunzhong.model.address.CityModel;
import com.rennolix.tjp.yunzhong.model.address.ProvincesModel;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class YzAddressActivity extends BaseActivity {
    private TextView titleView;
    private RecyclerView provinceRecycler, cityRecycler, areaRecycler;
    private LinearLayoutManager provinceLayoutManager, cityLayoutManager, areaLayoutManager;
    private Button cancelButton, sureButton;

    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;

    //选择的地址类型，1是三级，其他是两级
    private String title;
    /**
     * Besides hiding the district column, a value other than 1 stops the preload cascade at cities
     * and lets confirmSelection skip the district check.
     */
    private int selectType;
    private AddressModel selectedAddress;

    private String provinceName = "";
    private String cityName = "";
    private String areaName = "";
    /**
     * An id of -1 means nothing is chosen; the update methods treat only ids above 0 as a
     * selection to scroll to and cascade from.
     */
    private int provinceId = -1;
    private int cityId = -1;
    private int areaId = -1;
    /**
     * Each list holds the latest fetch for its level, is replaced whole on every successful load,
     * and is handed to its adapter.
     */
    private List<ProvincesModel> provinces;
    private List<CityModel> cities;
    private List<AreaModel> areas;


    /**
     * Gson needs these captured generic types because a raw List class loses its element type, and
     * the JSON arrays would not become model objects.
     */
    private Type provinceListType = new TypeToken<List<ProvincesModel>>() {
    }.getType();
    private Type cityListType = new TypeToken<List<CityModel>>() {
    }.getType();
    private Type areaListType = new TypeToken<List<AreaModel>>() {
    }.getType();

    private ProvinceAdapter.OnItemClickListener provinceClickListener = new ProvinceAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, ProvincesModel itemValue) {
            // The highlight moves before the equality check, so re-tapping the current province
            // still updates the adapter's position but triggers no reload.
            provinceAdapter.setSelectedPosition(position);
            // The comparison is by name, so with a preset address, tapping its province keeps the
            // loaded cities and the preset city and district.
            if (provinceName.equals(itemValue.getAreaname())) {
                return;
            }
            provinceName = itemValue.getAreaname();
            provinceId = itemValue.getId();
            loadCities(itemValue.getId());
            // The district column is emptied at once so districts of the previous city do not stay
            // on screen while the new cities load.
            areas = new ArrayList<>();
            updateAreaList();
            // Clearing city and district makes confirmSelection refuse until a new city, and in
            // three-level mode a new district, is tapped.
            cityName = "";
            cityId = -1;
            areaName = "";
            areaId = -1;
        }
    };

    private CityAdapter.OnItemClickListener cityClickListener = new CityAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, CityModel itemValue) {
            cityAdapter.setSelectedPosition(position);
            if (cityName.equals(itemValue.getAreaname())) {
                return;
            }
            cityName = itemValue.getAreaname();
            cityId = itemValue.getId();
            // The district choice is cleared before the fetch, since a district only belongs to
            // the city its list was loaded for.
            areaName = "";
            areaId = -1;
            loadAreas(itemValue.getId());
        }
    };

    private AreaAdapter.OnItemClickListener areaClickListener = new AreaAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position, AreaModel itemValue) {
            areaAdapter.setSelectedPosition(position);
            if (areaName.equals(itemValue.getAreaname())) {
                return;
            }
            // Districts have no level below them, so a new tap only records the name and id.
            areaName = itemValue.getAreaname();
            areaId = itemValue.getId();
        }
    };


    @Override
    protected boolean isLoadDataEnabled() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before super.onCreate so they are set for any setup it runs; initViews
        // reads title and selectType. A missing "1" defaults to 1, which gives the three-level
        // picker.
        title = getIntent().getStringExtra("0");
        selectType = getIntent().getIntExtra("1", 1);
        selectedAddress = (AddressModel) getIntent().getSerializableExtra("2");

        super.onCreate(savedInstanceState);
        // Loading starts after super.onCreate, since the result callbacks write into the recycler
        // views assigned in initViews.
        loadProvinces();
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }

    @Override
    public void initData() {
        setContentView(R.layout.yz_address_activity);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initViews() {
        //底部弹出的dialog
        Window window = this.getWindow();
        View decorView = window.getDecorView();
        // Zero decor padding, MATCH_PARENT width and BOTTOM gravity make the window a full-width
        // sheet along the lower edge, and a touch outside it closes the picker.
        decorView.setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        window.setAttributes(lp);
        this.setFinishOnTouchOutside(true);

        //控件
        titleView = findViewById(R.id.titleTv);
        provinceRecycler = findViewById(R.id.recyclerViewProvinces);
        cityRecycler = findViewById(R.id.recyclerViewCity);
        areaRecycler = findViewById(R.id.recyclerViewAreas);
        cancelButton = findViewById(R.id.cancelBtn);
        sureButton = findViewById(R.id.sureBtn);

        provinceLayoutManager = new LinearLayoutManager(this);
        provinceLayoutManager.setOrientation(RecyclerView.VERTICAL);
        provinceRecycler.setLayoutManager(provinceLayoutManager);

        cityLayoutManager = new LinearLayoutManager(this);
        cityLayoutManager.setOrientation(RecyclerView.VERTICAL);
        cityRecycler.setLayoutManager(cityLayoutManager);

        areaLayoutManager = new LinearLayoutManager(this);
        areaLayoutManager.setOrientation(RecyclerView.VERTICAL);
        areaRecycler.setLayoutManager(areaLayoutManager);

        if (selectType != 1) {
            areaRecycler.setVisibility(View.GONE);
        } else {
            areaRecycler.setVisibility(View.VISIBLE);
        }
        titleView.setText("请选择" + title);
    }

    @Override
    public void initListeners() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmSelection();
            }
        });
    }

    @Override
    protected boolean isAnimEnabled() {
        return false;
    }

    private void loadProvinces() {
        // A passed address seeds every name and id, so the first load scrolls to its province and
        // cascades through its city and district.
        if (selectedAddress != null) {
            provinceName = selectedAddress.getProvince_name();
            cityName = selectedAddress.getCity_name();
            areaName = selectedAddress.getArea_name();
            provinceId = selectedAddress.getProvince();
            cityId = selectedAddress.getCity();
            areaId = selectedAddress.getArea();
        }

        //加载省
        RegisterApi.getInstance(YzAddressActivity.this).getProvinces(new ApiCallback() {
            // Failures are silent: the columns keep their current contents and no message is
            // shown.
            @Override
            public void onFail(int resultCode, String message) {
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String action, YzBaseModel baseModel) {
                // The data payload is parsed as a JSON array of provinces, and the whole list
                // replaces the previous one.
                provinces = gson.fromJson(baseModel.data, provinceListType);
                updateProvinceList();
            }
        });
    }

    private void loadCities(int parentId) {
        RegisterApi.getInstance(this).getCities(parentId, new ApiCallback() {
            @Override
            public void onFail(int resultCode, String message) {
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String action, YzBaseModel baseModel) {
                cities = gson.fromJson(baseModel.data, cityListType);
                updateCityList();
            }
        });
    }

    private void loadAreas(int parentId) {
        RegisterApi.getInstance(this).getAreas(parentId, new ApiCallback() {
            @Override
            public void onFail(int resultCode, String message) {
            }

            @Override
            public void onError(String message) {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onSuccess(String action, YzBaseModel baseModel) {
                areas = gson.fromJson(baseModel.data, areaListType);
                updateAreaList();
            }
        });
    }

    /**
     * 更新省份列表
     */
    private void updateProvinceList() {
        if (provinceAdapter == null) {
            // The adapter is built once with the current provinceId; later calls only swap its
            // data and refresh.
            provinceAdapter = new ProvinceAdapter(this, provinces, provinceId, provinceClickListener);
            provinceRecycler.setAdapter(provinceAdapter);
        } else {
            provinceAdapter.setData(provinces);
            provinceAdapter.notifyDataSetChanged();
        }
        // With a preset province, the column jumps to its row and its cities are fetched, which
        // continues the cascade in updateCityList.
        if (provinceId > 0) {
            provinceRecycler.scrollToPosition(provinceAdapter.getPositionById(provinceId));
            loadCities(provinceId);
        }
    }

    private void updateCityList() {
        if (cityAdapter == null) {
            cityAdapter = new CityAdapter(this, cities, cityId, cityClickListener);
            cityRecycler.setAdapter(cityAdapter);
        } else {
            cityAdapter.setData(cities);
            cityAdapter.notifyDataSetChanged();
            // A new city list starts at the top unless a preset city below moves it.
            cityRecycler.scrollToPosition(0);
        }
        // Only three-level mode scrolls to the preset city and fetches its districts; in two-level
        // mode the chain ends here.
        if (cityId > 0 && selectType == 1) {
            cityRecycler.scrollToPosition(cityAdapter.getPositionById(cityId));
            loadAreas(cityId);
        }
    }

    private void updateAreaList() {
        if (areaAdapter == null) {
            areaAdapter = new AreaAdapter(this, areas, areaId, areaClickListener);
            areaRecycler.setAdapter(areaAdapter);
        } else {
            areaAdapter.setData(areas);
            areaAdapter.notifyDataSetChanged();
            areaRecycler.scrollToPosition(0);
        }
        // Only a district id above 0 moves the list off the top.
        if (areaId > 0) {
            areaRecycler.scrollToPosition(areaAdapter.getPositionById(areaId));
        }
    }

    private void confirmSelection() {
        // The checks run from the top level down, so the prompt names the highest level still
        // missing; a province with no city shows the city prompt.
        if (TextUtils.isEmpty(provinceName)) {
            showToast("请选择省份");
            return;
        }
        if (TextUtils.isEmpty(cityName)) {
            showToast("请选择城市");
            return;
        }
        if (TextUtils.isEmpty(areaName) && selectType == 1) {
            showToast("请选择区县");
            return;
        }
        Intent intent = new Intent();
        // The result uses "0" to "2" for names and "3" to "5" for ids, in province, city, district
        // order. In two-level mode the district pair is whatever the fields hold: empty and -1
        // unless seeded from the passed address.
        intent.putExtra("0", provinceName);
        intent.putExtra("1", cityName);
        intent.putExtra("2", areaName);
        intent.putExtra("3", provinceId);
        intent.putExtra("4", cityId);
        intent.putExtra("5", areaId);
        setResult(Activity.RESULT_OK, intent);
        finishActivity();
    }
}
