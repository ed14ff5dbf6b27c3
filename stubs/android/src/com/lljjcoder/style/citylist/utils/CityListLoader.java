// Stand-in for CityPicker's city list (com.lljjcoder.style.citylist): only the members this app calls.
package com.lljjcoder.style.citylist.utils;

import android.content.Context;

import com.lljjcoder.style.citylist.bean.CityInfoBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Reads the Java resource com/lljjcoder/style/citylist/cities.txt: one city name a line, '#' starts a comment line. */
public class CityListLoader {
    private static final CityListLoader INSTANCE = new CityListLoader();
    private final List<CityInfoBean> cities = new ArrayList<>();

    public static CityListLoader getInstance() {
        return INSTANCE;
    }

    /**
     * The context is ignored: names come from a classpath resource, not from the app's assets as
     * in the library.
     */
    public synchronized void loadCityData(Context context) {
        if (!cities.isEmpty()) {
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                CityListLoader.class.getResourceAsStream("/com/lljjcoder/style/citylist/cities.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty() && !line.startsWith("#")) {
                    cities.add(new CityInfoBean(line.trim()));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public synchronized List<CityInfoBean> getCityListData() {
        return new ArrayList<>(cities);
    }
}
