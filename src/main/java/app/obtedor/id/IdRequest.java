package app.obtedor.id;

public interface IdRequest {
    void onOaidResult(String oaid);
}
