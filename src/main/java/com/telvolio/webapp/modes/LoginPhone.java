/*
 * Parsed phone-lookup reply: a status code plus a nested object holding tel. Nothing sets the
 * fields except reflection-based parsing, since there are no setters or constructors.
 */
package com.telvolio.webapp.modes;

//{"code":"00000","object":{"tel":"..."}}
public class LoginPhone {

    private String code;
    private Phone object;

    public String getCode() {
        return code;
    }

    public Phone getObject() {
        return object;
    }

    public static class Phone {

        private String tel;

        public String getTel() {
            return tel;
        }
    }
}
