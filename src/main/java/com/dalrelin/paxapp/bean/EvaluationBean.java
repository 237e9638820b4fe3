/*
 * Plain holder for a reply code, a memo and two lists of evaluation entries with text and type,
 * one of them kept apart as evaluatePlatform.
 */
package com.dalrelin.paxapp.bean;

import java.util.List;

public class EvaluationBean {
  public String returnCode;
  public String memo;
  public List<EvaluateEntity> evaluate;

  public List<EvaluateEntity> evaluatePlatform;

  public static class EvaluateEntity {
    public String text;
    public String type;
  }
}
