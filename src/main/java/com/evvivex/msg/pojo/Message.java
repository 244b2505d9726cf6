/*
 * Serializable message holding a code, a remark, an info text and a stack-trace text, all
 * defaulting to empty strings. getMsgInfo assembles the display text that BusinessException joins
 * into its message. equals treats two messages as the same when both code and remark match.
 */
package com.evvivex.msg.pojo;

import com.evvivex.utils.StrUtils;

import java.io.Serializable;

public class Message implements Serializable {

    /**
     * 消息代码
     */
    private String msgCode = "";
    /**
     * 消息内部解释
     */
    private String msgRemark = "";
    /**
     * 消息内容
     */
    private String msgInfo = "";
    /**
     * 异常堆栈信息
     */
    private String msgStackTrace = "";

    public Message() {

    }

    /**
     * Calls trim directly, so a null code throws NullPointerException.
     */
    public Message(String msgCode) {
        this.setMsgCode(msgCode.trim());
    }


    public Message(
            String msgCode,
            String msgRemark) {
        this.setMsgCode(StrUtils.trimStr(msgCode));
        this.setMsgRemark(StrUtils.trimStr(msgRemark));
    }

    /**
     * 获取完整消息文本
     *
     * @return 拼接后的消息
     */
    public String getMsgInfo() {
        // Each part is added only when it is non-empty. For example, code "E1", info "X" and
        // remark "R" give "E1：X【R】", and a non-empty stack trace appends one more bracketed part.
        String returnMsg = "";
        if (this.msgInfo != null && !this.msgInfo.equals("")) {
            returnMsg += this.msgCode + "：" + this.msgInfo;
        }
        if (this.msgRemark != null && !this.msgRemark.equals("")) {
            returnMsg += "【" + this.msgRemark + "】";
        }
        if (!StrUtils.isNull(this.msgStackTrace)) {
            returnMsg += "【" + this.msgStackTrace + "】";
        }
        return returnMsg;
    }

    public String getMessage() {
        return getMsgInfo();
    }

    /**
     * 设置消息代码
     *
     * @param msgCode
     */
    public void setMsgCode(String msgCode) {
        this.msgInfo = msgCode;
        this.msgCode = msgCode.trim();
    }

    /**
     * 设置消息内部解释
     *
     * @param msgRemark
     */
    public void setMsgRemark(String msgRemark) {
        this.msgRemark = msgRemark.trim();
        // Setting a remark also clears any stored stack-trace text.
        this.msgStackTrace = "";
    }

    public String getMsgCode() {
        return this.msgCode;
    }

    public String getMsgRemark() {
        return this.msgRemark;
    }

    @Override
    public boolean equals(Object e) {
        if (!(e instanceof Message)) {
            return false;
        }
        Message e1 = (Message) e;
        // Only code and remark are compared; info and stack trace are ignored.
        if (this.getMsgCode().equals(e1.getMsgCode())
                && this.getMsgRemark().equals(e1.getMsgRemark())) {
            return true;
        }
        return false;
    }

    /**
     * 返回hash代码
     */
    @Override
    public int hashCode() {
        return msgRemark.hashCode() + msgRemark.hashCode();
    }
}
