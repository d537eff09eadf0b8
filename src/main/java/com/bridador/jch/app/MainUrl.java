/*
 * Central table of relative server paths used by request code, plus two paging-related numbers.
 * All members are public static and not final, so any code can reassign them at run time, and
 * every reader sees the change.
 */
package com.bridador.jch.app;

public class MainUrl {

	/**
	 * APIPATH and APIPATH_WORKER hold the same path but are separate fields, so reassigning one
	 * leaves the other unchanged.
	 */
	public static String APIPATH = "/blueapp/project/professionList";
	public static String APIPATH_WORKER = "/blueapp/project/professionList";
	public static String unReadMessageUserListUrl = "/mobi/relationNet/getTobeConfMsgById";//获取未读消息
	public static String MY_WORKS_URL = "/projectcontract/findByUserId";
	public static String findByPage_ContractedUrl = "/blueapp/project/findByPage_Contracted";
	public static String findByPage_EnrolledUrl = "/blueapp/project/findByPage_Enrolled";
	public static String projectenrollUrl = "/blueapp/projectcontract/agreeContract";//签约
	public static String breakContractUrl = "/blueapp/projectcontract/breakContract";//解约
	/**
	 * Unlike most entries, this path has no leading slash; the same holds for the keyword search,
	 * my_projects, findUnitByProfession, add and addContract paths.
	 */
	public static String projectenrolladdUrl = "blueapp/projectenroll/add";
	public static String SignUrl = "/blueapp/projectcontract/findByProjectId";
	public static String  FirstUrl ="/project/findByPage";
	//项目列表
	public static String  SecondUrl="/blueapp/project/findByUserId";

	//获取所有地区名  公共
	public static String FirstCityUrl = "/blueapp/project/findCityAndProfession";
	//项目详情  公共
	public static String  LivesDetailsUrl = "/blueapp/project/findById";
	public static String FirstOldUrl = "/project/findByProjects";
	//关键字搜索
	public static String SearchActivityUrl = "project/findByKeyword";
	//报名信息
	public static String EListUrl = "/blueapp/projectenroll/findByProjectId";
	//我的工程
	public static String my_projects = "project/signProjectList1";
	/**
	 * This path differs from my_projects by its leading slash and by the missing trailing "1".
	 */
	public static String my_projects_content = "/project/signProjectList";



	public static String findGroupsByUseridUrl = "/blueapp/project/findGroupsByUserid";
	public static String findUnitByProfessionUrl= "blueapp/projectWork/findUnitByProfession";
	public static String findProject4LogByPageUrl = "/blueapp/projectLog/findProject4LogByPage";
	public static String findProject4LogByPageUrl1 = "/blueapp/projectLog/findResponse4LogByPage";
	public static String addUrl = "project/add";

	public static String findByProjectIdUrl = "/blueapp/projectenrrol/findByProjectId";

	/**
	 * SIZE and count both start at 15 but are independent mutable fields.
	 */
	public static int SIZE = 15;
	public static int count = 15;

	public static String addContractUrl = "projectcontract/addContract";

	//项目下线
	public static String IsStopUrl = "/blueapp/project/editIsStop";
}
