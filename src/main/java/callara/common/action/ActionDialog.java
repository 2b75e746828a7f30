package callara.common.action;

/**
 * 대화 상자를 열고 특정 행동을 처리시키는 데 사용하는 인터페이스 객체입니다.
 *
 */
public interface ActionDialog {
    /**
     * 작업이 완료되고 대화 상자가 닫힐 때 호출할 함수입니다.
     *
     * @param arg 대화 상자를 열 때 넘긴 정보입니다. 객체를 받아야 하는 작업이므로 형변환을 해야 하는 불편함이 있습니다만,
     *               객체의 종류가 동일하므로 크게 문제되지는 않습니다.
     * @param result 대화 상자가 취소되었는지 확인하는 변수입니다. true일 경우 정상적으로 작업이 수행되었다는 뜻이고,
     *              false일 경우 사용자가 뒤로 가기 버튼을 눌러 대화 상자 작업을 취소했다는 뜻입니다.
     */
    void onReturn(Object arg, boolean result);
}
