/*
 * Holds building fire-safety details for one place together with one attached file record, as
 * private String fields behind plain getters and setters with no checks. Numeric facts such as
 * floor counts and height are kept as text. Any arithmetic or comparison therefore needs parsing
 * by the caller, which must also handle null and non-numeric values.
 */
package com.elrerel.place.bean.response;

public class Fire {
    //地下层数
    private String  fireUndergroundNum;
    //地上层数
    private String  fireGroundNum;


    private String   fireBuildingArchitectureName;  //消防建筑风格

    private  String   fireBuildingHeight;       //消防建筑的高度

    /**
     * The accessor pair uses a lowercase p (getFireManagerphone), matching the field, so property
     * names derived from the accessors come out as fireManagerphone.
     */
    private String     fireManagerphone;    //消防负责人电话
    private String     fireManagerName;     //消防负责人的名称

    /**
     * The fileId, fileName and visitPath fields describe a single file, but each is set
     * separately. A caller replacing the file must set all three to keep them consistent.
     */
    private String     fileId;              //文件id
    private String     fileName;            //文件名称（已命名）
    private String     visitPath;           //访问路径



    public String getFireManagerName() {
        return fireManagerName;
    }

    public void setFireManagerName(String fireManagerName) {
        this.fireManagerName = fireManagerName;
    }

    public String getFireManagerphone() {
        return fireManagerphone;
    }

    public void setFireManagerphone(String fireManagerphone) {
        this.fireManagerphone = fireManagerphone;
    }

    public String getFireBuildingHeight() {
        return fireBuildingHeight;
    }

    public void setFireBuildingHeight(String fireBuildingHeight) {
        this.fireBuildingHeight = fireBuildingHeight;
    }




    public String getFireBuildingArchitectureName() {
        return fireBuildingArchitectureName;
    }

    public void setFireBuildingArchitectureName(String fireBuildingArchitectureName) {
        this.fireBuildingArchitectureName = fireBuildingArchitectureName;
    }


    public String getFireGroundNum() {
        return fireGroundNum;
    }

    public void setFireGroundNum(String fireGroundNum) {
        this.fireGroundNum = fireGroundNum;
    }

    public String getFireUndergroundNum() {
        return fireUndergroundNum;
    }

    public void setFireUndergroundNum(String fireUndergroundNum) {
        this.fireUndergroundNum = fireUndergroundNum;
    }



    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getVisitPath() {
        return visitPath;
    }

    public void setVisitPath(String visitPath) {
        this.visitPath = visitPath;
    }
}
