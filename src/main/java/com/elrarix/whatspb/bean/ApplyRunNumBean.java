package com.elrarix.whatspb.bean;

/**
 * 待审核的入团申请数（getMyApplyNum 的返回，暂无地方读取）
 */
public class ApplyRunNumBean {
}
