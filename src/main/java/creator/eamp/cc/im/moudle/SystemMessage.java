/*
 * Holds one system operation message tied to a session as a DBRecord row. The map constructor
 * copies msgId, operation, timeInteval and sessionId as strings, converts createTime to a Date and
 * stores a map-valued "content" as JSON in otherInfo. The field constructor and the setters
 * rebuild the same state from stored values.
 */
package creator.eamp.cc.im.moudle;

import core.eamp.cc.base.utils.DateUtil;
import core.eamp.cc.base.utils.StrUtils;
import core.eamp.cc.db.entity.DBRecord;

import java.util.Date;
import java.util.Map;

public class SystemMessage extends DBRecord {
        /*** 消息id*/
        private String msgId;
        /**所属会话的id*/
        private String sessionId;
        /**时间戳*/
        private String timeInteval;
        /**操作*/
        private String operation;
        /*** 更新时间*/
        private Date update_time;
        /**额外信息*/
        private String otherInfo;

        /**
         * Each string field goes through StrUtils.o2s, so the fields are filled from whatever the
         * map holds for those keys, including absent ones.
         */
        public SystemMessage(Map<String,Object> txt){
                msgId=StrUtils.o2s(txt.get("msgId"));
                operation=StrUtils.o2s(txt.get("operation"));
                timeInteval=StrUtils.o2s(txt.get("timeInteval"));
                this.sessionId=StrUtils.o2s(txt.get("sessionId"));
                // createTime must be a Double when present, or the cast throws; when it is absent
                // the time of construction is used.
                this.update_time=txt.get("createTime")!=null?
                        DateUtil.double2Date((Double) txt.get("createTime")):new Date();

                // Content that is not a Map, such as a plain string, is dropped and otherInfo
                // stays null.
                if(txt.get("content")!=null&& txt.get("content") instanceof Map) {
                        Map<String,Object> mmmap= (Map<String, Object>) txt.get("content");
                        otherInfo=DBRecord.toJson(mmmap);
                }
        }


        public SystemMessage(String msgId, String sessionId, String timeInteval, String operation, Date update_time, String otherInfo) {
                this.msgId = msgId;
                this.sessionId = sessionId;
                this.timeInteval = timeInteval;
                this.operation = operation;
                this.update_time = update_time;
                this.otherInfo = otherInfo;
        }
        public SystemMessage(){}




        public String getMsgId() {
                return msgId;
        }

        public void setMsgId(String msgId) {
                this.msgId = msgId;
        }

        public String getSessionId() {
                return sessionId;
        }

        public void setSessionId(String sessionId) {
                this.sessionId = sessionId;
        }

        public String getTimeInteval() {
                return timeInteval;
        }

        public void setTimeInteval(String timeInteval) {
                this.timeInteval = timeInteval;
        }

        public String getOperation() {
                return operation;
        }

        public void setOperation(String operation) {
                this.operation = operation;
        }


        public Date getUpdate_time() {
                return update_time;
        }

        public void setUpdate_time(Date update_time) {
                this.update_time = update_time;
        }

        public String getOtherInfo() {
                return otherInfo;
        }

        public void setOtherInfo(String otherInfo) {
                this.otherInfo = otherInfo;
        }

}
