/*
 * Decides whether an ad unit may be shown now, from the unit's status, interval and order settings
 * plus per-unit counters and timestamps kept in shared preferences. showAdByStrategy takes the
 * unit config from either the server or the default settings and rejects a closed unit. For
 * interstitials it then applies the gap after a rewarded video, then the minimum interval, and
 * finally either the maximum-interval shortcut or a cyclic lookup in the adOrder pattern. Each
 * outcome goes to the optional listener with one of the reason codes below and is also returned as
 * a boolean. The static helpers own the storage keys: the show counter advances on each check that
 * passes the minimum interval, while the last-show times change only through updateAdShowTime.
 */
package com.talnenix.commonsdk.base.show;

import android.content.Context;
import android.util.Log;

import com.talnenix.commonsdk.base.setting.SettingController;
import com.talnenix.commonsdk.base.setting.SettingEntity;
import com.talnenix.commonsdk.base.utils.LogUtils;
import com.talnenix.commonsdk.base.utils.SpUtils;
import com.talnenix.commonsdk.base.utils.StringUtils;

public class ShowADController{

     private static final String TAG = "ShowADController";

    /**
     * Reason codes passed to onShowSuccess: "0" means the adOrder pattern allowed the show, "1"
     * means the maximum-interval shortcut did.
     */
    public static final String SHOW_SUCCESS_REASON_OTHER = "0";
    public static final String SHOW_SUCCESS_REASON_ENOUGN_MAX_TIME_INTERVAL = "1";   //满足前置时间大于最大间隔时间

    /**
     * Reason codes passed to onShowFail; "0" also covers any Throwable caught in showAdByStrategy.
     */
    public static final String SHOW_FAILURE_REASON_OTHER = "0";
    public static final String SHOW_FAILURE_REASON_ADORDER_CLOSE = "1";  //前置时间大于最小间隔 不满足最大间隔时间 列表中的值是0关闭状态
    /**
     * Sent when the unit's status is anything other than "1", a null status included.
     */
    public static final String SHOW_FAILURE_REASON_UNIT_STATUS_CLOSE = "2";
    public static final String SHOW_FAILURE_REASON_NO_ENOUGN_MIN_TIME_INTERVAL = "3";   // 不满足最小间隔时间
    public static final String SHOW_FAILURE_REASON_NO_ENOUGN_RV_TIME_INTERVAL = "4";  // 不满足激励视频播放的时间


    /**
     * 展示广告策略
     */
    public boolean showAdByStrategy(Context context, String adType, String talnenixUnitID, ShowAdListenerImpl showAdListener){
        // Any Throwable raised below is caught at the end, reported with reason "0" and turned
        // into false.
        try{
            LogUtils.e(TAG,"============ShowADController 进来了 adtype" + adType);
            //最大时间间隔
            long maxTimeInterval = 0l;
            //最小时间间隔
            long minTimeInterval = 0l;
            //当显示完激励视频之后 过了此段时间间隔才可以显示插屏
            long rvTimeInterval = 0l;
            //广告位开关
            String unitStatus = "1";
            //广告位优先级
            String adOrder = "1";
            //广告位配置
            SettingEntity.UnitBean unitBean = null;
            SettingController settingController = SettingController.getInstance();
            // mIsUserServerID selects the server-fetched settings over the built-in defaults;
            // either way a null unit keeps the defaults above (status "1", order "1", all
            // intervals 0), so an unconfigured unit passes every gate and is shown.
            if((SettingController.getInstance().mIsUserServerID)){   //是否是服务端返回的值
                unitBean = settingController.getUnitBean(settingController.getServerAppSetting(context),talnenixUnitID);  //获取serviceController 刷新的数据
                LogUtils.e(TAG,"============ShowADController 获取服务端的unitBean adtype" + adType);
            }else {
                unitBean = settingController.getUnitBean(settingController.getDefSetting(), talnenixUnitID);  //获取Defcontroller的数据
                LogUtils.e(TAG,"============ShowADController 获取默认的unitBean adtype" + adType);
            }
            if(unitBean != null){
                // Configured intervals are scaled by 1000 to compare against millisecond
                // timestamps, so a parsed 30 becomes 30000.
                maxTimeInterval = StringUtils.strParseLong(unitBean.getMaxTimeInterval()) * 1000;
                minTimeInterval = StringUtils.strParseLong(unitBean.getMinTimeInterval()) * 1000;
                rvTimeInterval = StringUtils.strParseLong(unitBean.getRvTimeInterval()) * 1000;
                unitStatus = unitBean.getStatus();
                adOrder =  unitBean.getAdOrder();
            }
            //广告位上一次展示时间
            long preShowTime = getAdPreShowTime(context,adType,talnenixUnitID);
            LogUtils.e(TAG,"============ShowADController unitStatus:" + unitStatus +" mIsUserServerID:" + settingController.mIsUserServerID + "  adType:" + adType);
            // Putting the constant first makes a null status count as closed instead of throwing.
            if(!"1".equals(unitStatus)){
                LogUtils.e(TAG, "ShowADController 广告位开关关闭 返回false 不显示广告" + " unitStatus:" + unitStatus+" adType:"+adType);
                if(showAdListener != null){
                    showAdListener.onShowFail(SHOW_FAILURE_REASON_UNIT_STATUS_CLOSE);
                }
                return false; //当广告位开关不是1的时候，不显示广告
            }
            // One timestamp serves both interval checks so they measure against the same instant.
            long curTme = System.currentTimeMillis();
            //当展示的是插屏的时候，判断rvTimeInterval时间间隔
            if("intertitial".equals(adType)){
                //获取rewardvideo最近一次展示时间 读取的存储，获取的
                long preRVShowTime = SpUtils.getLongValueFromSP(context,"rv_pre_show_time");
                // The rewarded-video time is one value shared by all units, so any rewarded video
                // holds back every interstitial; with rvTimeInterval 60000 and a video 20000 ms
                // ago, 20000 < 60000 fails with reason "4".
                long intervalRvTime = curTme - preRVShowTime ;
                LogUtils.e(TAG,"preRVShowTime:" + preRVShowTime + "  intervalRvTime:" + intervalRvTime + " rvTimeInterval:"+rvTimeInterval);
                // A zero rvTimeInterval switches this gate off.
                if(intervalRvTime < rvTimeInterval && rvTimeInterval!= 0){
                    LogUtils.e(TAG, "intervalRvTime <rvTimeInterval 不展示插屏");
                    if(showAdListener != null){
                        showAdListener.onShowFail(SHOW_FAILURE_REASON_NO_ENOUGN_RV_TIME_INTERVAL);
                    }
                    return false;  //当前时间与激励时间的差值 小于 激励时间间隔值 直接返回false 不显示广告
                }else{  //  继续向下执行
                    LogUtils.e(TAG,"intervalRvTime >=rvTimeInterval 往下执行");
                }
            }
            long intervalTime = curTme - preShowTime;   //计算间隔时间
            LogUtils.e(TAG,"ShowADController adOrder:" + adOrder
                    + "  maxTimeInterval: " + maxTimeInterval + "  minTimeInterval: " + minTimeInterval
                    + "  preShowTime:"+ preShowTime
                    + " curTime:" + curTme
                    + "  intervalTime:" + intervalTime);
            // Failing the minimum interval returns at once without touching the counter; with a
            // minimum of 30000 and the last show 10000 ms ago, the result is false with reason
            // "3".
            if(intervalTime >= minTimeInterval){  //当间隔时间大于等于最小时间间隔时
                // The counter advances before the maximum-interval check, so passes taken through
                // the shortcut also move the adOrder position.
                upadteAdOrderNum(context,adType,talnenixUnitID); //更新adorderNum
                int adorderNum = getAdOrderNum(context,adType,talnenixUnitID);   //获取adorder值
                LogUtils.i(TAG,"ShowADController 展示间隔时间大于等于minTimeInterval adorderNum:" + adorderNum);
                // A maxTimeInterval of 0 or less turns the shortcut off and leaves the decision to
                // the adOrder pattern.
                if(intervalTime >= maxTimeInterval && maxTimeInterval > 0){  //当【间隔时间大于等于最大时间间隔】并且最大间隔时间>0
                    LogUtils.e(TAG,"ShowADController 展示间隔时间大于等于maxTimeInterval 并且maxTimeInterval>0 返回true 直接显示广告");
                    if(showAdListener != null){
                        showAdListener.onShowSuccess(SHOW_SUCCESS_REASON_ENOUGN_MAX_TIME_INTERVAL);
                    }
                    return true ;
                }
                LogUtils.i(TAG,"ShowADController 展示间隔时间小于maxTimeInterval 或者maxTimeInterval<=0");
                //当间隔时间小于最大时间间隔 或者最大时间间隔小于等于0时
                if(StringUtils.isEmpty(adOrder)){
                    LogUtils.e(TAG,"ShowADController adOrder值为空 不显示广告 返回false adOrder:" + adOrder);
                    if(showAdListener != null){
                        showAdListener.onShowFail(SHOW_FAILURE_REASON_ADORDER_CLOSE);
                    }
                    return false;   // adorder 的值是空的  不显示广告
                }else {
                    // adOrder is read as a repeating pattern indexed from 1 by the counter, where
                    // '1' shows and any other character skips; with "101", counts 1, 2, 3, 4 give
                    // positions 1, 2, 3, 1 and characters '1', '0', '1', '1'.
                    int index = adorderNum % adOrder.length();
                    if (index == 0) {
                        //因为length 长度为3 即代表charAt 能取到的字符串摞标的范围是0,1,2，对应的摞标是1,2,3
                        LogUtils.i(TAG,"ShowADController index=0 index的值取adorder长度:" + adOrder.length());
                        // A remainder of 0 maps to the last position, keeping the index within
                        // 1..length so charAt(index-1) stays in range.
                        index = adOrder.length();
                    }
                    char charOrder =  adOrder.charAt(index-1);  //摞标是从1开始，字符串是从0开始所以减1
                    Log.i(TAG,"ShowADController adorderNum:" + adorderNum + "======取第"+index+ " 位的adorder   adorder中取值:" + charOrder);
                    if("1".equals(String.valueOf(charOrder))){
                        LogUtils.e(TAG,"ShowADController adorder 为1 return true 显示广告");
                        if(showAdListener != null){
                            showAdListener.onShowSuccess(SHOW_SUCCESS_REASON_OTHER);
                        }
                        return true;  //通过adorder的值判断是否显示广告 返回true 显示广告
                    }else {
                        LogUtils.e(TAG,"ShowADController adorder 为0 return false 不显示广告");
                        if(showAdListener != null){
                            showAdListener.onShowFail(SHOW_FAILURE_REASON_ADORDER_CLOSE);
                        }
                        return false;
                    }
                }
            }else {
                LogUtils.e(TAG,"ShowADController 展示间隔时间小于minTimeInterval 直接返回false 不展示广告");
                if(showAdListener != null){
                    showAdListener.onShowFail(SHOW_FAILURE_REASON_NO_ENOUGN_MIN_TIME_INTERVAL);
                }
                return false;
            }
        }catch(Throwable e){
            e.printStackTrace();
            if(showAdListener != null){
                showAdListener.onShowFail(SHOW_FAILURE_REASON_OTHER);
            }
            LogUtils.e(TAG,"ShowADController 最后return false" );
            return false;
        }
    }

    /**
     * 更新adorder的索引
     */
    public static void upadteAdOrderNum(Context context,String adType ,String talnenixUnitID){
        try{
            //用于指定adorder字段的索引 广告位累计显示的次数
            int adorderNum = SpUtils.getIntValueFromSP(context,"unit_show_count" + talnenixUnitID);
            adorderNum = adorderNum + 1;
            SpUtils.setParam(context,"unit_show_count" + talnenixUnitID,adorderNum);
            LogUtils.i(TAG,"ShowADController upadteAdOrderNum " +
                    "  存储adorderNum:" + adorderNum+"  adType:"+adType +"  talnenixUnitID:" + talnenixUnitID);
        }catch (Throwable e){
            e.printStackTrace();
        }
    }


    /**
     * 获取adorder 的索引
     */
    public static int getAdOrderNum(Context context,String adType ,String talnenixUnitID){
        // Stays 0 if the read throws, which the modulo in showAdByStrategy maps to the last
        // adOrder position.
        int adorderNum = 0;
        try{
            adorderNum = SpUtils.getIntValueFromSP(context,"unit_show_count" + talnenixUnitID);//用于指定adorder字段的索引 广告位累计显示的次数
            LogUtils.i(TAG,"ShowADController getAdOrderNum banner: " + " 获取adorderNum:" + adorderNum);

        }catch (Throwable e){
            e.printStackTrace();
        }
        return adorderNum ;
    }


    /**
     * 更新上次广告展示时间的值
     */
    public static void updateAdShowTime(Context context,String adType,String unitID){
        try{
            LogUtils.i(TAG,"ShowADController updateAdShowTime adType:" + adType +"  unitID:" + unitID);
            // Records now as this unit's last show; together with the rewarded-video line below,
            // this is the only writer in the class of the times read by showAdByStrategy.
            SpUtils.setParam(context,"unit_pre_show_time" + unitID, System.currentTimeMillis());
            // Only rewarded videos update the shared time that gates interstitials in
            // showAdByStrategy.
            if("rewardvideo".equals(adType)){
                SpUtils.setParam(context,"rv_pre_show_time" , System.currentTimeMillis());
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * 获取广告位上次展示的时间
     */
    public static long getAdPreShowTime(Context context,String adType ,String talnenixUnitID){
        // Returns 0 if the read throws, which makes the elapsed time equal to the full current
        // clock value, so any minimum interval passes.
        long preShowTime = 0;
        try{
            preShowTime = SpUtils.getLongValueFromSP(context,"unit_pre_show_time" + talnenixUnitID);
            LogUtils.i(TAG,"ShowADController getAdPreShowTime preShowTime:" + preShowTime + "  adType:" + adType +"  talnenixUnitID:" + talnenixUnitID);
        }catch(Throwable e){
            e.printStackTrace();
        }
        return preShowTime;
    }

}
