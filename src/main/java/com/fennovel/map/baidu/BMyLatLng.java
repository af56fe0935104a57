/*
 * Baidu-backed coordinate that keeps float latitude and longitude fields alongside a
 * double-precision Baidu LatLng, and converts points between GPS and Baidu coordinates with the
 * SDK's CoordinateConverter. Both conversions read only the argument's mBLatLng, never this
 * instance, and each returns a new BMyLatLng.
 */
package com.fennovel.map.baidu;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.fennovel.map.inft.MyLatLng;

import java.io.Serializable;
import java.math.BigDecimal;

public class BMyLatLng extends MyLatLng implements Serializable {

    public BMyLatLng(double latitude, double longitude) {
        super(latitude, longitude);
        mBLatLng = new LatLng(latitude, longitude);
        // The public fields are narrowed to float, so they can differ slightly from mBLatLng,
        // which keeps the full double values.
        this.latitude = (float) mBLatLng.latitude;
        this.longitude = (float) mBLatLng.longitude;
    }

    @Override
    public int getTrackIndex() {
        return trackIndex;
    }

    @Override
    public MyLatLng setTrackIndex(int trackIndex) {
        this.trackIndex = trackIndex;
        return this;
    }

    @Override
    public MyLatLng gpsConversion(MyLatLng point) {
        //1. 初始化CoordinateConverter
        CoordinateConverter converter = new CoordinateConverter();
//2. 源坐标为GPS坐标
        converter.from(CoordinateConverter.CoordType.GPS);
//3. sourceLatLng待转换坐标
        converter.coord(point.mBLatLng);
//4. 执行转换操作
        LatLng desLatLng = converter.convert();
        return new BMyLatLng(desLatLng.latitude, desLatLng.longitude);
    }

    @Override
    public MyLatLng convertBaiduToGPS(MyLatLng point) {
        //1. 初始化CoordinateConverter
        CoordinateConverter converter = new CoordinateConverter();
//2. 源坐标为GPS坐标
        converter.from(CoordinateConverter.CoordType.GPS);
//3. sourceLatLng待转换坐标
        converter.coord(point.mBLatLng);
//4. 执行转换操作
        LatLng gpsLatLng = converter.convert();
        // Approximately undoes the GPS-to-Baidu shift by reflecting it: if converting p gives p +
        // d, then 2p − (p + d) = p − d. For example, a latitude 30.000000 that converts to
        // 30.006000 yields 29.994000.
        double x = point.mBLatLng.latitude * 2 - gpsLatLng.latitude,
                y = point.mBLatLng.longitude * 2 - gpsLatLng.longitude;
        BigDecimal xbd = new BigDecimal(x);
        // Both values are rounded to six decimal places, half up, before the new point is built.
        xbd = xbd.setScale(6, BigDecimal.ROUND_HALF_UP);
        BigDecimal ybd = new BigDecimal(y);
        ybd = ybd.setScale(6, BigDecimal.ROUND_HALF_UP);
        return new BMyLatLng(xbd.doubleValue(), ybd.doubleValue());
    }

}
