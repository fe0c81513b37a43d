/*
 * Describes a reply carrying one SportData record: a code, a message and the full set of figures
 * for a single activity. These run from distance and time through paces, speeds, elevation,
 * stride, step rate, temperature and calories, to status codes, user details, the route and best
 * times. Every value is stored as given, with no conversion between related fields, so useTime and
 * timeConsuming, for instance, can disagree if the reply has them disagree. The unit notes below
 * are the only guide to how each number is scaled.
 */
package com.elrarix.whatspb.bean;

public class SportBean {

    /**
     * code:0
     * msg:请求成功
     */


    private int code;
    private String msg;
    private SportData data;

    /**
     * code is a primitive int, so a reply without a code reads as 0, the same value the sample
     * pairs with a success message.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public SportData getData() {
        return data;
    }

    public void setData(SportData data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so creating one with new needs an enclosing SportBean, as in
     * bean.new SportData().
     */
    public class SportData {

        /**
         * id : 入库id
         * uuid : 运动uuid
         * kilometre : 运动公里 单位km
         * useTime : 用时 单位毫秒
         * timeConsuming : 用时 00:00:00
         * avgPace : 平均配速 单位km/分钟
         * bestPace : 最佳配速 单位km/分钟
         * avgVelocity : 平均时速 单位km/h
         * maxVelocity : 最大时速 单位km/h
         * climb : 累计上升 单位m
         * decline : 累计下降 单位m
         * avgStride : 平均步幅 单位cm
         * avgStepFrequency : 平均步频 单位步/min
         * maxStepFrequency : 最大步频 单位步/min
         * avgTemperature : 平均气温 单位摄氏度
         * maxTemperature : 最高气温 单位摄氏度
         * minTemperature : 最低气温 单位摄氏度
         * heatQuantity : 热量 单位千卡
         * type : 运动类型1-有氧 2-跑步
         * state : 运动状态 1-开启 2-结束
         * activeType : 是否记录到动态1-是2-否
         * userUuid : 用户
         * nickname : 用户昵称
         * createTime : 创建时间
         * path : 路线json
         * oneKilometer : 一公里用时 单位毫秒
         * fastestHalfMarathon : 最快半马用时 单位毫秒
         * fastestMarathon : 最快全马用时 单位毫秒
         */

        private Integer id;
        private String uuid;
        /**
         * Per the notes, kilometre is in km and useTime in milliseconds. A 5.0 km activity lasting
         * 1,500,000 ms therefore took 25 minutes.
         */
        private double kilometre;
        /**
         * A long, so values beyond Integer.MAX_VALUE milliseconds (about 24.8 days) still fit.
         */
        private long useTime;
        /**
         * Kept separately from useTime. 1,500,000 ms would appear here as 00:25:00, but setting
         * one never updates the other.
         */
        private String timeConsuming;
        /**
         * avgPace and bestPace are plain doubles set directly; this class does not derive them
         * from kilometre and useTime.
         */
        private double avgPace;
        private double bestPace;
        private double avgVelocity;
        private double maxVelocity;
        /**
         * climb and decline are Double and can be null, unlike the primitive metrics around them,
         * which read 0.0 when absent. Unboxing a null here throws NullPointerException.
         */
        private Double climb;
        private Double decline;
        private double avgStride;
        private double avgStepFrequency;
        private double maxStepFrequency;
        private double avgTemperature;
        private double maxTemperature;
        private double minTemperature;
        /**
         * A float, whereas MyRunSportStatisticDataBean stores heatQuantity as an Integer.
         */
        private float heatQuantity;
        /**
         * type, state and activeType are Integer codes that take 1 or 2 per the notes. A test like
         * getState() == 2 unboxes and throws if the field is null, while
         * Integer.valueOf(2).equals(getState()) just yields false.
         */
        private Integer type;
        private Integer state;
        private Integer activeType;
        private String userUuid;
        private String nickname;
        /**
         * mobile, stepCount and face have no entry in the notes above. mobile is printed by
         * toString; stepCount and face are not.
         */
        private String mobile; // 电话号码
        private String createTime;
        /**
         * The route arrives as a JSON string and is stored unparsed; this class never reads its
         * contents.
         */
        private String path;
        /**
         * The three best times are primitive long milliseconds, so a missing one reads 0 and can't
         * be told from a stored 0.
         */
        private long oneKilometer;
        private long fastestHalfMarathon;
        private long fastestMarathon;
        private Integer stepCount;//步数
        private String face;//头像
        /**
         * Prints every field except stepCount and face. The three best times are wrapped in quotes
         * even though they are numbers.
         */
        @Override
        public String toString() {
            return "SportData{" +
                    "id=" + id +
                    ", uuid='" + uuid + '\'' +
                    ", kilometre=" + kilometre +
                    ", useTime=" + useTime +
                    ", timeConsuming='" + timeConsuming + '\'' +
                    ", avgPace=" + avgPace +
                    ", bestPace=" + bestPace +
                    ", avgVelocity=" + avgVelocity +
                    ", maxVelocity=" + maxVelocity +
                    ", climb=" + climb +
                    ", decline=" + decline +
                    ", avgStride=" + avgStride +
                    ", avgStepFrequency=" + avgStepFrequency +
                    ", maxStepFrequency=" + maxStepFrequency +
                    ", avgTemperature=" + avgTemperature +
                    ", maxTemperature=" + maxTemperature +
                    ", minTemperature=" + minTemperature +
                    ", heatQuantity=" + heatQuantity +
                    ", type=" + type +
                    ", state=" + state +
                    ", activeType=" + activeType +
                    ", userUuid='" + userUuid + '\'' +
                    ", nickname='" + nickname + '\'' +
                    ", mobile='" + mobile + '\'' +
                    ", createTime='" + createTime + '\'' +
                    ", path='" + path + '\'' +
                    ", oneKilometer='" + oneKilometer + '\'' +
                    ", fastestHalfMarathon='" + fastestHalfMarathon + '\'' +
                    ", fastestMarathon='" + fastestMarathon + '\'' +
                    '}';
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getUuid() {
            return uuid;
        }

        public void setUuid(String uuid) {
            this.uuid = uuid;
        }

        public double getKilometre() {
            return kilometre;
        }

        public void setKilometre(double kilometre) {
            this.kilometre = kilometre;
        }

        public long getUseTime() {
            return useTime;
        }

        public void setUseTime(long useTime) {
            this.useTime = useTime;
        }

        public String getTimeConsuming() {
            return timeConsuming;
        }

        public void setTimeConsuming(String timeConsuming) {
            this.timeConsuming = timeConsuming;
        }

        public double getAvgPace() {
            return avgPace;
        }

        public void setAvgPace(double avgPace) {
            this.avgPace = avgPace;
        }

        public double getBestPace() {
            return bestPace;
        }

        public void setBestPace(double bestPace) {
            this.bestPace = bestPace;
        }

        public double getAvgVelocity() {
            return avgVelocity;
        }

        public void setAvgVelocity(double avgVelocity) {
            this.avgVelocity = avgVelocity;
        }

        public double getMaxVelocity() {
            return maxVelocity;
        }

        public void setMaxVelocity(double maxVelocity) {
            this.maxVelocity = maxVelocity;
        }

        public Double getClimb() {
            return climb;
        }

        public void setClimb(Double climb) {
            this.climb = climb;
        }

        public Double getDecline() {
            return decline;
        }

        public void setDecline(Double decline) {
            this.decline = decline;
        }

        public double getAvgStride() {
            return avgStride;
        }

        public void setAvgStride(double avgStride) {
            this.avgStride = avgStride;
        }

        public double getAvgStepFrequency() {
            return avgStepFrequency;
        }

        public void setAvgStepFrequency(double avgStepFrequency) {
            this.avgStepFrequency = avgStepFrequency;
        }

        public double getMaxStepFrequency() {
            return maxStepFrequency;
        }

        public void setMaxStepFrequency(double maxStepFrequency) {
            this.maxStepFrequency = maxStepFrequency;
        }

        public double getAvgTemperature() {
            return avgTemperature;
        }

        public void setAvgTemperature(double avgTemperature) {
            this.avgTemperature = avgTemperature;
        }

        public double getMaxTemperature() {
            return maxTemperature;
        }

        public void setMaxTemperature(double maxTemperature) {
            this.maxTemperature = maxTemperature;
        }

        public double getMinTemperature() {
            return minTemperature;
        }

        public void setMinTemperature(double minTemperature) {
            this.minTemperature = minTemperature;
        }

        public float getHeatQuantity() {
            return heatQuantity;
        }

        public void setHeatQuantity(float heatQuantity) {
            this.heatQuantity = heatQuantity;
        }

        public Integer getType() {
            return type;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public Integer getState() {
            return state;
        }

        public void setState(Integer state) {
            this.state = state;
        }

        public Integer getActiveType() {
            return activeType;
        }

        public void setActiveType(Integer activeType) {
            this.activeType = activeType;
        }

        public String getUserUuid() {
            return userUuid;
        }

        public void setUserUuid(String userUuid) {
            this.userUuid = userUuid;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public long getOneKilometer() {
            return oneKilometer;
        }

        public void setOneKilometer(long oneKilometer) {
            this.oneKilometer = oneKilometer;
        }

        public long getFastestHalfMarathon() {
            return fastestHalfMarathon;
        }

        public void setFastestHalfMarathon(long fastestHalfMarathon) {
            this.fastestHalfMarathon = fastestHalfMarathon;
        }

        public long getFastestMarathon() {
            return fastestMarathon;
        }

        public void setFastestMarathon(long fastestMarathon) {
            this.fastestMarathon = fastestMarathon;
        }

        /**
         * Overload of setAvgStride(double). An int argument such as 75 selects this one and is
         * stored as 75.0, so both setters end up in the same field.
         */
        public void setAvgStride(int i) {
            avgStride = i;
        }

        public Integer getStepCount() {
            return stepCount;
        }

        public void setStepCount(Integer stepCount) {
            this.stepCount = stepCount;
        }

        public String getFace() {
            return face;
        }

        public void setFace(String face) {
            this.face = face;
        }
    }
}
