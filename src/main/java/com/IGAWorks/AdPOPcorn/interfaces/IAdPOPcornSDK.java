package com.IGAWorks.AdPOPcorn.interfaces;

import android.view.View;
import android.view.animation.Animation;

/**
 * IAdPOPcorn은 다양한 함수 세트를 제공합니다.
 * AdPOPcornFactory.GetAdPOPcornSDK(Context context, IAdPOPcornParameter param)메소드를 호출하면 얻어지는 인스턴스로 사용합니다.
 * 만약, PUID가 존재하지 않을경우에는 empty클래스의 인스턴스가 반환됩니다.
 */
public interface IAdPOPcornSDK {
	
	/**
	 * 서버에 연결합니다.
	 */
	public void connect();
	
	/**
	 * 디버그 출력
	 * param flag : true / false
	 */
	public void setLog(boolean flag);
	
	/**
	 * 이벤트 처리를 관리합니다.
	 * param listener : IAdPOPcornEventListener를 구현한 클래스의 인스턴스
	 */
    public void setEventListener(IAdPOPcornEventListener listener);
    
    /**
     * 팝코드 응답 리스너 설정
     * param listener : IPopCodeResponseListener를 구현한 클래스의 인스턴스
     */
    public void setPopCodeEventListener(IPopCodeResponseListener listener);
    
    /**
     * 엑티비티 설정
     * param activity : 엑티비티 값
     */
	public void setActivity(int activity);
	
	/**
	 * 아이콘 이미지 위치 설정 (화면 상 좌표 값)
	 * @param x float
	 * @param y float
	 * @param isRelative boolean (x, y를 화면 크기의 백분율로 적용할지 여부)
	 */
	public void setPopiconPosition(float x, float y, boolean isRelative);
	
	/**
	 * 아이콘 이벤트가 발생할 시, 적용 할 애니메이션 설정
	 */
	public void setPopiconAnimation(Animation animation);

	/**
	 * 명시적으로 광고 목록을 호출하는 함수입니다.
	 */
	public void showADList();
	
	/**
	 * 명시적으로 Notification을 호출하는 함수입니다.
	 */
	public void showNotificationMessage();
    
    /**
	 * 데이터를 다시 불러오고, 다시 설정합니다.
	 */
    public void requestPopCode();
    
    /**
     * Adpopcorn Identifier를 되돌려준다.
     */
    public String getAdpopcornIdentifier();
    
	/**
	 * 애드팝콘을 시작 시킵니다.
	 */
	public void beginAdpopcorn();
	
	/**
	 * 애드팝콘을 끝냅니다.
	 */
	public void endAdpopcorn();
	
	/**
	 * activity의 onResume에서 애드팝콘이 다시 시작 됬을 때 호출해주어야 한다.
	 */
	public void onResume();
	
	/**
	 * 아이콘을 숨깁니다.
	 */
	public void hidePopicon();
	
	/**
	 * 아이콘 뷰를 되돌려줍니다.
	 */
	public View getPopiconView();

 	/**
	 * 보상 아이템 콜백 리스너를 설정합니다.
	 */
	public void setRewardItemCallbackListener(IAdPOPcornRewardItemCallbackListener listener);
}
