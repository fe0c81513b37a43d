// Part of the backend stand-in (stubs/server) that replaces the app's server in tests and in the
// start command: the data it keeps, in memory. Every request runs while holding this object's lock.
package com.elrarix.whatspb.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

class Store {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static class User {
        String uuid, uid, mobile, password, nickname, face, bg, info, cityName, cityCode, confirmTime,
                realname, wechatUnionid, lastSignInDate;
        int sex, confirm, isVerified = 1, pmoney, signInNum, bodyOpen = 1;
        // 0 open, 1 closed: exercise, active, running group, fans, attention (setOpen types 1..5)
        int[] open = new int[5];
        // height, weight, bmi, bodyFatRate, bust, waistline, hips, restinHeartRate, maxHeartRate (saveBodyData types 1..9)
        String[] body = new String[9];
    }

    static class Follow { String fansUuid, userUuid; }

    static class Black { String ownerUuid, blockUserUuid; }

    static class Message { int id; String userUuid, title, content, senderFace, createTime; int status = 1; }

    static class News {
        int id, loveNumber, shareNum;
        String uuid, title, intro, image, banner, content, createTime;
    }

    static class Comment { int newsId; String userUuid, realContent, createTime; }

    static class Active {
        String uuid, creatorUuid, name, activeTime, registrationStartTime, registrationEndTime, activeAddresss,
                contactPerson, contact, info, infoImages, banners, remark, cancelRemark;
        double addressLat, addressLon;
        int type = 1, maxNum, enable = 1;
        int closed; // 0 none, 3 finished, 8 cancelled by the creator
    }

    static class SignUp { String activeUuid, userUuid; int signUp = 1, signIn = 1; }

    static class Match {
        String uuid, name, banner, associationName, associationLogo, address, lat, lng, playTime,
                signUpStartTime, signUpEndTime, info;
        List<MatchType> matchTypes = new ArrayList<>();
    }

    static class MatchType { String uuid, name; float money; int currentNum, maxNum; transient Match match; }

    // a contestant profile; serialised as it is (its fields are the keys the app reads)
    static class JoinMember {
        int id, documentType, sex;
        String uuid, name, documentCode, birth, nationality, city, address, bloodType, ethnic, mobile, email, size,
                emergencyContactName, emergencyContactMobile;
        transient String ownerUuid;
    }

    static class Order {
        String ordercode, userUuid, joinMemberUuid, matchTypeUuid;
        int payType;
        float amount;
        boolean paid;
    }

    static class Group { String uuid, groupNumber, name, info, logo, creatorUuid, createTime, notice; }

    static class Member { String groupUuid, userUuid, createTime; int role; }

    // a feedback entry; serialised as it is
    static class Suggest {
        int id, isAnswer = 1;
        String title, content, contact, image, typeCode, typeName, answer, createTime;
        transient String userUuid;
    }

    // a race certificate; serialised as it is
    static class Grade {
        String uuid, userUuid, name, activeTime, certificate, createTime;
        int activeType, grades, status = 1;
    }

    // a sport record; serialised as it is (the keys of SportBean.SportData), with the owner's face and nickname added
    static class Run {
        int id, useTime, type, state, heatQuantity, decline, climb, activeType;
        String uuid, userUuid, startingPoint, finishingPoint, path, source, os, beginTime, finishTime, error,
                createTime, timeConsuming, nickname, face;
        double minTemperature, maxVelocity, maxTemperature, maxStepFrequency, kilometre, bestPace, avgVelocity,
                avgTemperature, avgStride, avgStepFrequency, avgPace;
        Integer oneKilometer, fiveKilometer, tenKilometer, fastestHalfMarathon, fastestMarathon, stepCount;
    }

    static class Region {
        String adcode, name;
        List<Region> children = new ArrayList<>();
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, String> tokens = new HashMap<>();          // access token -> user uuid
    final Map<String, String> smsCodes = new HashMap<>();        // mobile|type -> code
    final Map<String, LocalDateTime> smsExpiry = new HashMap<>(); // mobile|type -> expiry time
    final Map<String, String> lastSms = new HashMap<>();         // mobile -> last code sent
    final Map<String, String[]> phoneTickets = new HashMap<>();  // validStr -> {userUuid, oldMobile}
    final List<Follow> follows = new ArrayList<>();
    final List<Black> blacklist = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<News> news = new ArrayList<>();
    final Set<String> newsLikes = new HashSet<>();               // newsUuid|userUuid
    final List<Comment> comments = new ArrayList<>();
    final List<Active> actives = new ArrayList<>();
    final List<SignUp> signUps = new ArrayList<>();
    final List<Match> matches = new ArrayList<>();
    final List<JoinMember> joinMembers = new ArrayList<>();
    final List<Order> orders = new ArrayList<>();
    final List<Group> groups = new ArrayList<>();
    final List<Member> members = new ArrayList<>();
    final List<Suggest> suggests = new ArrayList<>();
    final Map<String, String> suggestTypes = new LinkedHashMap<>(); // code -> name
    final List<Grade> grades = new ArrayList<>();
    final List<Run> runs = new ArrayList<>();
    final List<Region> regions = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();
    String customerServicePhone;
    private int nextId = 1;

    int nextId() {
        return nextId++;
    }

    static String uuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    static String digits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(ThreadLocalRandom.current().nextInt(10));
        return sb.toString();
    }

    static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** Parses "yyyy-MM-dd HH:mm:ss" (or a bare "yyyy-MM-dd"); null when it does not parse. */
    static LocalDateTime time(String s) {
        if (s == null) return null;
        try {
            return s.trim().length() == 10 ? LocalDate.parse(s.trim()).atStartOfDay() : LocalDateTime.parse(s.trim(), TIME);
        } catch (RuntimeException e) {
            return null;
        }
    }

    User userByMobile(String mobile) {
        for (User u : users.values()) if (u.mobile != null && u.mobile.equals(mobile)) return u;
        return null;
    }

    User userByUnionid(String unionid) {
        for (User u : users.values()) if (unionid != null && unionid.equals(u.wechatUnionid)) return u;
        return null;
    }

    boolean follows(String fansUuid, String userUuid) {
        for (Follow f : follows) if (f.fansUuid.equals(fansUuid) && f.userUuid.equals(userUuid)) return true;
        return false;
    }

    int fansNum(String userUuid) {
        int n = 0;
        for (Follow f : follows) if (f.userUuid.equals(userUuid)) n++;
        return n;
    }

    int attentionNum(String userUuid) {
        int n = 0;
        for (Follow f : follows) if (f.fansUuid.equals(userUuid)) n++;
        return n;
    }

    Black black(String ownerUuid, String blockUserUuid) {
        for (Black b : blacklist) if (b.ownerUuid.equals(ownerUuid) && b.blockUserUuid.equals(blockUserUuid)) return b;
        return null;
    }

    /** A notice in a user's message box: the app has no job that writes one, the server's events do. */
    void message(String userUuid, String title, String content, String senderFace) {
        Message m = new Message();
        m.id = nextId();
        m.userUuid = userUuid;
        m.title = title;
        m.content = content;
        m.senderFace = senderFace;
        m.createTime = now();
        messages.add(m);
    }
}
