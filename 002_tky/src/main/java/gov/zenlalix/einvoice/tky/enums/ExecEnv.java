/*
 * Maps each execution environment between a one-letter code and a localized label. getDesc turns a
 * code into the text I18nMessage returns for that entry's message key, and getEnv does the reverse
 * by comparing the text with each localized label. Both return an empty string when nothing
 * matches.
 */
package gov.zenlalix.einvoice.tky.enums;

import gov.zenlalix.einvoice.tky.util.I18nMessage;

/**
 * 配置Env列舉
 *
 */
public enum ExecEnv {
    EXEC_production("P", "Env009", "正式環境"),
    EXEC_test("T", "Env008", "測試環境");

    private final String env;
    private final String i18Code;
    private final String desc;

    public static String getDesc(String env) {
        for (ExecEnv execEnv : ExecEnv.values()) {
            // Calling equals on the stored code means a null argument simply matches nothing.
            if (execEnv.env.equals(env)) {
                return I18nMessage.getMsg(execEnv.i18Code);
            }
        }
        return "";
    }

    public static String getEnv(String text) {
        if (text == null) {
            return "";
        }
        for (ExecEnv execEnv : ExecEnv.values()) {
            if (text.equals(I18nMessage.getMsg(execEnv.i18Code))) {
                return execEnv.getEnv();
            }
        }
        return "";
    }

    ExecEnv(String env, String i18Code, String desc) {
        this.env = env;
        this.i18Code = i18Code;
        this.desc = desc;
    }

    public String getEnv() {
        return env;
    }

    public String getI18Code() {
        return i18Code;
    }

    public String getDesc() {
        return desc;
    }
}
