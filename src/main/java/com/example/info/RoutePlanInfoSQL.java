package com.example.info;

/**
 * One row of "FavouritePlan". PlanMemo is the JSON of the saved plan and the row's key;
 * StartMemo is "lat,lng,tabIndex" and EndMemo "lat,lng,transittype".
 */
public class RoutePlanInfoSQL {
	private String PlanMemo;
	private String Start;
	private String End;
	private String StartMemo;
	private String EndMemo;

	public String getPlanMemo() {
		return PlanMemo;
	}

	public void setPlanMemo(String planMemo) {
		PlanMemo = planMemo;
	}

	public String getStart() {
		return Start;
	}

	public void setStart(String start) {
		Start = start;
	}

	public String getEnd() {
		return End;
	}

	public void setEnd(String end) {
		End = end;
	}

	public String getStartMemo() {
		return StartMemo;
	}

	public void setStartMemo(String startMemo) {
		StartMemo = startMemo;
	}

	public String getEndMemo() {
		return EndMemo;
	}

	public void setEndMemo(String endMemo) {
		EndMemo = endMemo;
	}
}
