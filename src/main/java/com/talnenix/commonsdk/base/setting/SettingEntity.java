/*
 * Gson maps the setting server's JSON onto these fields through their snake_case @SerializedName
 * keys, and SettingController reads them through the getters. Every field is a string, including
 * the intervals. Units sit in a list of UnitBean, and each is matched by its unit_id. There are no
 * setters: a SettingEntity is either filled by Gson or, when built with new, holds nulls and an
 * empty unit list.
 */
package com.talnenix.commonsdk.base.setting;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * The settings as the setting server sends them. Intervals are seconds, written as strings.
 */
public class SettingEntity {
    @SerializedName("app_sid")
    private String appSid;
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("log_id")
    private String logId;
    @SerializedName("mediation_name")
    private String mediationName;
    @SerializedName("mediation_appid")
    private String mediationAppId;
    @SerializedName("app_extra")
    private String appExtra;
    @SerializedName("event_session")
    private String eventSession;
    @SerializedName("update_time")
    private String updateTime;
    /**
     * Starts as an empty list. Gson keeps it when the JSON has no "units" key, because the class
     * has a no-arg constructor. An explicit "units": null still sets it to null, so readers check
     * for null.
     */
    @SerializedName("units")
    private List<UnitBean> units = new ArrayList<UnitBean>();

    public String getAppSid() {
        return appSid;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLogId() {
        return logId;
    }

    public String getMediationName() {
        return mediationName;
    }

    public String getMediationAppId() {
        return mediationAppId;
    }

    public String getAppExtra() {
        return appExtra;
    }

    public String getEventSession() {
        return eventSession;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public List<UnitBean> getUnits() {
        return units;
    }

    @Override
    public String toString() {
        // Names only appSid, groupId and units. The list prints each unit through
        // UnitBean.toString, so it reads like units=[rv1, int1].
        return "SettingEntity{appSid=" + appSid + ", groupId=" + groupId + ", units=" + units + "}";
    }

    /**
     * One unit's settings. SettingController.getUnitBean picks a unit by an exact unitId match,
     * and when none matches, a new UnitBean with all fields null stands in.
     */
    public static class UnitBean {
        @SerializedName("unit_id")
        private String unitId;
        @SerializedName("sid")
        private String sid;
        @SerializedName("status")
        private String status;
        @SerializedName("ad_order")
        private String adOrder;
        @SerializedName("max_time_interval")
        private String maxTimeInterval;
        @SerializedName("min_time_interval")
        private String minTimeInterval;
        @SerializedName("rv_time_interval")
        private String rvTimeInterval;
        @SerializedName("placement_id")
        private String placementId;
        @SerializedName("unit_extra")
        private String unitExtra;

        public String getUnitId() {
            return unitId;
        }

        public String getSid() {
            return sid;
        }

        public String getStatus() {
            return status;
        }

        public String getAdOrder() {
            return adOrder;
        }

        public String getMaxTimeInterval() {
            return maxTimeInterval;
        }

        public String getMinTimeInterval() {
            return minTimeInterval;
        }

        public String getRvTimeInterval() {
            return rvTimeInterval;
        }

        public String getPlacementId() {
            return placementId;
        }

        public String getUnitExtra() {
            return unitExtra;
        }

        @Override
        public String toString() {
            // Only the id, so logs of the settings show each unit as its id; it prints "null" when
            // unit_id was missing.
            return unitId;
        }
    }
}
