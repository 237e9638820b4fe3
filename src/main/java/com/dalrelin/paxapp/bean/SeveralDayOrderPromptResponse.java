/*
 * Holds a multi-day order prompt reply whose nested MultiParam carries a price prompt and a rate
 * as strings.
 */
package com.dalrelin.paxapp.bean;

public class SeveralDayOrderPromptResponse {
    public String returnCode;
    public String returnMessage;
    public MultiParam multiParam;

    public static class MultiParam {
        public String pricePrompt;
        public String priceRate;
    }
}
