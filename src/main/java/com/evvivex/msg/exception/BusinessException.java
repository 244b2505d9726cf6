/*
 * Unchecked exception that carries a list of Message objects. getMessage joins each message's
 * getMsgInfo text with newline separators through StrUtils.append, and addMessage lets callers
 * collect further messages before throwing.
 */
package com.evvivex.msg.exception;

import com.evvivex.msg.pojo.Message;
import com.evvivex.utils.StrUtils;

import java.util.ArrayList;
import java.util.List;

public class BusinessException extends RuntimeException {
    /**
     * 序列化ID
     */
    private static final long serialVersionUID = 1L;
    private List<Message> msgList;

    public BusinessException() {
        msgList = new ArrayList<>();
    }

    public BusinessException(Message msg) {
        msgList = new ArrayList<>();
        this.msgList.add(msg);
    }

    /**
     * The text becomes the message remark under an empty code.
     */
    public BusinessException(String msg) {
        msgList = new ArrayList<>();
        this.msgList.add(new Message("", msg));
    }

    @Override
    public String getMessage() {
        StringBuilder msg = new StringBuilder();
        for (Message msgObj : this.msgList) {
            StrUtils.append(
                    msg,
                    msgObj.getMsgInfo(),
                    "\n");
        }
        return msg.toString();
    }

    public void addMessage(Message msg) {
        this.msgList.add(msg);
    }
}
