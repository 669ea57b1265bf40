/*
 * Turns a short error code into the Korean message shown to the user: T-prefixed codes cover
 * communication and request-building failures, HTTP-prefixed codes cover specific 4xx and 5xx
 * statuses, and any other code, such as T999, gets a generic processing-error message.
 */
package com.selrora.schedule.tran;

/**
 * 사용자 정의 오류코드 처리
 */
public class ComTranErrorCode {

	/**
	 * Compares with errorCode.equals, so a null code throws NullPointerException instead of
	 * reaching the generic fallback.
	 */
	public static String getErrorMessage(String errorCode)
	{		
		/** 통신 에러 */
		if (errorCode.equals("T002"))
			return "가끔씩 이럴때가 있어요. 다시 한번 시도 해주세요.";
		else if (errorCode.equals("T006"))
			return "네트워크가 불안정합니다.\n 다시 한번 시도 해주세요.";
		else if (errorCode.equals("T003"))
			return "통신 상태가 불안정합니다.\n잠시 후 이용하시기 바랍니다.";
		else if (errorCode.equals("T005"))
			return "인터넷 연결이 불안정합니다.\n연결 후 이용하시기 바랍니다.";
		else if (errorCode.equals("T001"))
			return "요청데이터 생성 중 오류가 발생하였습니다.";
		
		/** 4xx Client Error 클라이언트 에러 */
		else if (errorCode.equals("HTTP400"))
			return "서버가 요청의 구문을 인식하지 못했습니다.(400)";
		else if (errorCode.equals("HTTP401"))
			return "이 요청은 인증이 필요합니다.(401)";
		else if (errorCode.equals("HTTP403"))
			return "서버가 요청을 거부하고 있다.(403)";
		else if (errorCode.equals("HTTP404"))
			return "서버가 요청한 페이지를 찾을 수 없습니다.(404)";
		
		/** 5xx Server Error 서버 에러 */
		else if (errorCode.equals("HTTP500"))
			return "서버에 오류가 발생하여 요청을 수행할 수 없습니다.(500)";
		
		else if (errorCode.equals("HTTP000"))
			return "알 수 없는 HTTP 오류가 발생하였습니다.(000)";
		
		else
			return "처리중 오류가 발생하였습니다.";
	}

}
