/*
 * Serializable result wrapper holding a result code and message, plus a list of schedule entries
 * for doctors. The list starts empty, so callers can iterate without a null check until
 * setRegDoctorTimes is passed null. The nested entity stores the department, doctor, date and
 * time-period fields of one entry as strings.
 */
package com.renroto.yonhu.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DoctorTimes implements Serializable {
    private String resultCode;
    private String resultMsg;
     /**
      * Starts as an empty ArrayList; the setter stores the given list itself, not a copy, so later
      * changes the caller makes to that list show through this getter.
      */
     private List<RegDoctorTimesEntity> regDoctorTimes= new ArrayList<>();

    /**
     * Leaves resultCode and resultMsg null and keeps the empty list from the field initializer.
     */
    public DoctorTimes() {
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public void setResultMsg(String resultMsg) {
        this.resultMsg = resultMsg;
    }

    public void setRegDoctorTimes(List<RegDoctorTimesEntity> regDoctorTimes) {
        this.regDoctorTimes = regDoctorTimes;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getResultMsg() {
        return resultMsg;
    }

    public List<RegDoctorTimesEntity> getRegDoctorTimes() {
        return regDoctorTimes;
    }

    /**
     * Static, so instances need no enclosing DoctorTimes and can be built through the public
     * no-arg constructor and setters alone.
     */
    public static   class RegDoctorTimesEntity implements Serializable{
        private String departmentorganId;
        private String  organdoctorId;
        private String  sourceDate;
        private String  sourceDateNum;
        private String  timestypeNo;
        private String  timestypeNoName;
	/*timestypeNo=1  上午，timestypeNo=2  下午，timestypeNo=3  晚上*/
        public  RegDoctorTimesEntity(){}
        public void setDepartmentorganId(String departmentorganId){
            this.departmentorganId=departmentorganId;
        }
        public void setOrgandoctorId(String organdoctorId){
            this.organdoctorId=organdoctorId;
        }
        public void setSourceDate(String sourceDate){
            this.sourceDate=sourceDate;
        }
        public void setSourceDateNum(String sourceDateNum){
            this.sourceDateNum=sourceDateNum;
        }
        /**
         * Takes any string; the values listed in the comment above are not checked here.
         */
        public void setTimestypeNo(String timestypeNo){
            this.timestypeNo=timestypeNo;
        }
        public void setTimestypeNoName(String timestypeNoName){
            this.timestypeNoName=timestypeNoName;
        }
        public String getDepartmentorganId(){
            return  departmentorganId;
        }
        public String getOrgandoctorId(){
            return  organdoctorId;
        }
        public String getSourceDate(){
            return  sourceDate;
        }
        public String getSourceDateNum(){
            return  sourceDateNum;
        }
        public String getTimestypeNo(){
            return  timestypeNo;
        }
        public String getTimestypeNoName(){
            return  timestypeNoName;
        }

        /**
         * Returns just the period name, so any display that renders an entry through toString
         * shows that name; it returns null when timestypeNoName was never set.
         */
        @Override
        public String toString() {
            return timestypeNoName;
        }
    }
}
